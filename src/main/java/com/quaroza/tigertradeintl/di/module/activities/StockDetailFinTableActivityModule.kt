/*
 * Makes StockDetailFinTableActivity the View and StockDetailFinTablesModel the Model of
 * StockDetailFinTableContract, so the Dagger graph serves both through that contract.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinTableContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailFinTablesModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinTableActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailFinTableActivity] (class)
 */
@Module
class StockDetailFinTableActivityModule {

    /**
     * Returns the graph-supplied activity typed as the contract View. The activity must be bound
     * in the installing component.
     */
    @Provides
    fun provideView(activity: StockDetailFinTableActivity): StockDetailFinTableContract.View {
        return activity
    }

    /**
     * StockDetailFinTablesModel must be buildable by Dagger. This provider only narrows its type
     * to the Model interface.
     */
    @Provides
    fun provideModel(model: StockDetailFinTablesModel): StockDetailFinTableContract.Model {
        return model
    }

}
