/*
 * Supplies TwoStepVerificationSecondContract's View and Model to Dagger by binding
 * TwoStepVerificationSecondActivity and TwoStepVerificationSecondModel to them, separately from
 * the first verification screen's contract.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationSecondContract
import com.quaroza.tigertradeintl.mvp.model.TwoStepVerificationSecondModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationSecondActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TwoStepVerificationSecondActivity] (class)
 */
@Module
class TwoStepVerificationSecondActivityModule {

    /**
     * Returns the graph's activity as the View. This compiles only while the activity implements
     * that interface.
     */
    @Provides
    fun provideView(activity: TwoStepVerificationSecondActivity): TwoStepVerificationSecondContract.View {
        return activity
    }

    /**
     * TwoStepVerificationSecondModel is resolved from its own binding and narrowed to the contract
     * Model.
     */
    @Provides
    fun provideModel(model: TwoStepVerificationSecondModel): TwoStepVerificationSecondContract.Model {
        return model
    }

}
