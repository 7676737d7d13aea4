/*
 * Binds the pending-order fragment and its model to their contract interfaces, so Dagger supplies
 * these objects wherever the contract View or Model is requested.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradePendingOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradePendingOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePendingOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePendingOrderFragment] (class)
 */
@Module
class TradePendingOrderFragmentModule {

    /**
     * The fragment serves as its own contract View, and no wrapper is created.
     */
    @Provides
    fun provideView(fragment: TradePendingOrderFragment): TradePendingOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradePendingOrderModel): TradePendingOrderContract.Model {
        return model
    }

}
