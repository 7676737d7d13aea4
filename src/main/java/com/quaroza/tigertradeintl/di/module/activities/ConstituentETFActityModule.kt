/*
 * Connects ConstituentETFContract's View and Model to ConstituentETFActivity and
 * ConstituentETFModel for Dagger.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFContract
import com.quaroza.tigertradeintl.mvp.model.ConstituentETFModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ConstituentETFActivity] (class)
 */
@Module
class ConstituentETFActityModule {

    @Provides
    fun provideView(activity: ConstituentETFActivity): ConstituentETFContract.View {
        return activity
    }

    /**
     * Dagger supplies the model from its own bindings. This method passes that instance back,
     * typed as the contract's Model.
     */
    @Provides
    fun provideModel(model: ConstituentETFModel): ConstituentETFContract.Model {
        return model
    }

}
