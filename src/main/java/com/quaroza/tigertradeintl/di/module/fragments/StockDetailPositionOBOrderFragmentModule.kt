/*
 * Supplies StockDetailPositionOBOrderContract.View and StockDetailPositionOBOrderContract.Model
 * from the injected StockDetailPositionOBOrderFragment and a StockDetailPositionOBOrderModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOBOrderContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailPositionOBOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockDetailPositionOBOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailPositionOBOrderFragment] (class)
 */
@Module
class StockDetailPositionOBOrderFragmentModule {

    /**
     * The fragment is returned as it is, so the View given to other bindings and the fragment
     * being injected are one object.
     */
    @Provides
    fun provideView(fragment: StockDetailPositionOBOrderFragment): StockDetailPositionOBOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: StockDetailPositionOBOrderModel): StockDetailPositionOBOrderContract.Model {
        return model
    }

}
