package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeStockPnlContract
import com.quaroza.tigertradeintl.mvp.model.TradeStockPnlModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeStockPnlFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeStockPnlFragment] (class)
 */
@Module
class TradeStockPnlFragmentModule {

    /**
     * The injected fragment doubles as the contract View, so no separate View object exists.
     */
    @Provides
    fun provideView(fragment: TradeStockPnlFragment): TradeStockPnlContract.View {
        return fragment
    }

    /**
     * Exposes TradeStockPnlModel under the contract type; Dagger must know how to build it.
     */
    @Provides
    fun provideModel(model: TradeStockPnlModel): TradeStockPnlContract.Model {
        return model
    }

}
