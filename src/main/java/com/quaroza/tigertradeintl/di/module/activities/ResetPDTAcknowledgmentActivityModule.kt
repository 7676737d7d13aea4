/*
 * Makes ResetPDTAcknowledgmentActivity the View and ResetPDTAcknowledgmentModel the Model of
 * ResetPDTAcknowledgmentContract, so dependents ask for the interfaces and not for concrete
 * classes.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ResetPDTAcknowledgmentContract
import com.quaroza.tigertradeintl.mvp.model.ResetPDTAcknowledgmentModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAcknowledgmentActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ResetPDTAcknowledgmentActivity] (class)
 */
@Module
class ResetPDTAcknowledgmentActivityModule {

    /**
     * No scope annotation is present, so every request runs this again. It still returns the
     * single activity the graph holds.
     */
    @Provides
    fun provideView(activity: ResetPDTAcknowledgmentActivity): ResetPDTAcknowledgmentContract.View {
        return activity
    }

    /**
     * The concrete model is resolved from its own binding and exposed as the contract Model.
     */
    @Provides
    fun provideModel(model: ResetPDTAcknowledgmentModel): ResetPDTAcknowledgmentContract.Model {
        return model
    }

}
