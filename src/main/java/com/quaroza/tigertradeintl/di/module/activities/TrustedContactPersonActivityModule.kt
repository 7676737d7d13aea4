/*
 * Registers TrustedContactPersonActivity and TrustedContactPersonModel with Dagger as
 * TrustedContactPersonContract's View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TrustedContactPersonContract
import com.quaroza.tigertradeintl.mvp.model.TrustedContactPersonModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TrustedContactPersonActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TrustedContactPersonActivity] (class)
 */
@Module
class TrustedContactPersonActivityModule {

    /**
     * The activity is taken from the graph and upcast. It must implement the View interface and
     * already be bound in the component.
     */
    @Provides
    fun provideView(activity: TrustedContactPersonActivity): TrustedContactPersonContract.View {
        return activity
    }

    /**
     * Dagger builds TrustedContactPersonModel from its own binding. This method exposes it as the
     * contract Model.
     */
    @Provides
    fun provideModel(model: TrustedContactPersonModel): TrustedContactPersonContract.Model {
        return model
    }

}
