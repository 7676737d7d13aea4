/*
 * Dagger bindings that map the ConstituentETFChangeContract interfaces onto the concrete change
 * screen and its model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFChangeContract
import com.quaroza.tigertradeintl.mvp.model.ConstituentETFChangeModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFChangeActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ConstituentETFChangeActivity] (class)
 */
@Module
class ConstituentETFChangeActivityModule {

    /**
     * Returns the activity given by Dagger, so anything holding the contract's View talks to that
     * exact screen instance.
     */
    @Provides
    fun provideView(activity: ConstituentETFChangeActivity): ConstituentETFChangeContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ConstituentETFChangeModel): ConstituentETFChangeContract.Model {
        return model
    }

}
