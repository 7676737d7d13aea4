/*
 * Exposes TradeOBAnalysisActivity and TradeOBAnalysisModel to the Dagger graph as
 * TradeOBAnalysisContract's View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeOBAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAnalysisActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBAnalysisActivity] (class)
 */
@Module
class TradeOBAnalysisActivityModule {

    /**
     * The activity serves as the View. This provider is unscoped but always returns that same
     * instance.
     */
    @Provides
    fun provideView(activity: TradeOBAnalysisActivity): TradeOBAnalysisContract.View {
        return activity
    }

    /**
     * Dagger must be able to construct TradeOBAnalysisModel elsewhere for this parameter to
     * resolve.
     */
    @Provides
    fun provideModel(model: TradeOBAnalysisModel): TradeOBAnalysisContract.Model {
        return model
    }

}
