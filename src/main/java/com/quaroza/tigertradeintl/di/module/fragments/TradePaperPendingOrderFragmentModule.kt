/*
 * Binds the paper pending-order fragment and its model to their contract interfaces, so Dagger
 * supplies these objects wherever those contract types are requested.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradePaperPendingOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperPendingOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperPendingOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperPendingOrderFragment] (class)
 */
@Module
class TradePaperPendingOrderFragmentModule {

    /**
     * Returns the fragment itself, typed as the contract View.
     */
    @Provides
    fun provideView(fragment: TradePaperPendingOrderFragment): TradePaperPendingOrderContract.View {
        return fragment
    }

    /**
     * Returns the given model unchanged, exposed only through the contract.
     */
    @Provides
    fun provideModel(model: TradePaperPendingOrderModel): TradePaperPendingOrderContract.Model {
        return model
    }

}
