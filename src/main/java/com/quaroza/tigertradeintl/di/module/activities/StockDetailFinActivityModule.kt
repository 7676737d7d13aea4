/*
 * Binds StockDetailFinActivity to StockDetailFinancialsContract, whose Model is
 * StockDetailFinancialsModel, exposing both through the contract interfaces for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinancialsContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailFinancialsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailFinActivity] (class)
 */
@Module
class StockDetailFinActivityModule {

    /**
     * Hands the activity out as StockDetailFinancialsContract.View. It must implement that
     * interface for this to compile.
     */
    @Provides
    fun provideView(activity: StockDetailFinActivity): StockDetailFinancialsContract.View {
        return activity
    }

    /**
     * The concrete financials model comes from its own binding and is narrowed here.
     */
    @Provides
    fun provideModel(model: StockDetailFinancialsModel): StockDetailFinancialsContract.Model {
        return model
    }

}
