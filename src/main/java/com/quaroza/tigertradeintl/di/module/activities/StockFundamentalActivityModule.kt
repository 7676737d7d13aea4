/*
 * Lets dependents request StockFundamentalContract interfaces and receive StockFundamentalActivity
 * as the View and StockFundamentalModel as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockFundamentalContract
import com.quaroza.tigertradeintl.mvp.model.StockFundamentalModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockFundamentalActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockFundamentalActivity] (class)
 */
@Module
class StockFundamentalActivityModule {

    /**
     * Returns the activity the component already holds, typed as the View interface.
     */
    @Provides
    fun provideView(activity: StockFundamentalActivity): StockFundamentalContract.View {
        return activity
    }

    /**
     * Dagger resolves StockFundamentalModel through its own binding and exposes it as the contract
     * Model.
     */
    @Provides
    fun provideModel(model: StockFundamentalModel): StockFundamentalContract.Model {
        return model
    }

}
