/*
 * Binds ShortInterestActivity to StockDetailAnalysisContract, the same contract
 * StockDetailAnalysisActivityModule binds, paired with StockDetailAnalysisModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ShortInterestActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ShortInterestActivity] (class)
 */
@Module
class ShortInterestActivityModule {

    /**
     * The activity is handed out as StockDetailAnalysisContract.View, which compiles only if it
     * implements that interface.
     */
    @Provides
    fun provideView(activity: ShortInterestActivity): StockDetailAnalysisContract.View {
        return activity
    }

    /**
     * Reuses StockDetailAnalysisModel as this screen's Model, resolved from its own binding.
     */
    @Provides
    fun provideModel(model: StockDetailAnalysisModel): StockDetailAnalysisContract.Model {
        return model
    }

}
