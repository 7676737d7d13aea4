/*
 * Binds TwoStepVerificationActivity and TwoStepVerificationModel to the View and Model interfaces
 * of TwoStepVerificationContract for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationContract
import com.quaroza.tigertradeintl.mvp.model.TwoStepVerificationModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TwoStepVerificationActivity] (class)
 */
@Module
class TwoStepVerificationActivityModule {

    /**
     * Unscoped provider, yet it always returns the single activity instance the component holds,
     * typed as the View.
     */
    @Provides
    fun provideView(activity: TwoStepVerificationActivity): TwoStepVerificationContract.View {
        return activity
    }

    /**
     * Requires a separate binding for TwoStepVerificationModel, otherwise the graph fails to
     * compile.
     */
    @Provides
    fun provideModel(model: TwoStepVerificationModel): TwoStepVerificationContract.Model {
        return model
    }

}
