/*
 * Lets code that depends on StockDetailAnalysisContract receive StockDetailAnalysisActivity as the
 * View and StockDetailAnalysisModel as the Model, both from the Dagger graph.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailAnalysisActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailAnalysisActivity] (class)
 */
@Module
class StockDetailAnalysisActivityModule {

    /**
     * The activity is taken from the graph and upcast. Dagger fails at compile time if no binding
     * for the activity exists.
     */
    @Provides
    fun provideView(activity: StockDetailAnalysisActivity): StockDetailAnalysisContract.View {
        return activity
    }

    /**
     * Narrows the concrete model to the contract Model. Its construction is left to the model's
     * own binding.
     */
    @Provides
    fun provideModel(model: StockDetailAnalysisModel): StockDetailAnalysisContract.Model {
        return model
    }

}
