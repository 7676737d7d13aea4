/*
 * Supplies StockDetailPositionOrderContract.View and StockDetailPositionOrderContract.Model from
 * the injected StockDetailPositionOrderFragment and a StockDetailPositionOrderModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOrderContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailPositionOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockDetailPositionOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailPositionOrderFragment] (class)
 */
@Module
class StockDetailPositionOrderFragmentModule {

    @Provides
    fun provideView(fragment: StockDetailPositionOrderFragment): StockDetailPositionOrderContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete StockDetailPositionOrderModel; code asking for the
     * contract's Model depends only on the interface.
     */
    @Provides
    fun provideModel(model: StockDetailPositionOrderModel): StockDetailPositionOrderContract.Model {
        return model
    }

}
