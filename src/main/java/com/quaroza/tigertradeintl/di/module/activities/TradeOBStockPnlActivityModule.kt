/*
 * Connects TradeOBStockPnlActivity and TradeOBStockPnlModel to the View and Model of
 * TradeOBStockPnlContract for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeOBStockPnlContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBStockPnlModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBStockPnlActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBStockPnlActivity] (class)
 */
@Module
class TradeOBStockPnlActivityModule {

    /**
     * The activity is the View. It must already be available in the component that installs this
     * module.
     */
    @Provides
    fun provideView(activity: TradeOBStockPnlActivity): TradeOBStockPnlContract.View {
        return activity
    }

    /**
     * TradeOBStockPnlModel requires its own binding. This method only exposes it as the Model.
     */
    @Provides
    fun provideModel(model: TradeOBStockPnlModel): TradeOBStockPnlContract.Model {
        return model
    }

}
