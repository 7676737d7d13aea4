/*
 * Binds TradeOBPendingOrderFragment as TradeOBPendingOrderContract.View and
 * TradeOBPendingOrderModel as TradeOBPendingOrderContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeOBPendingOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBPendingOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBPendingOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBPendingOrderFragment] (class)
 */
@Module
class TradeOBPendingOrderFragmentModule {

    @Provides
    fun provideView(fragment: TradeOBPendingOrderFragment): TradeOBPendingOrderContract.View {
        return fragment
    }

    /**
     * Unscoped, so Dagger calls this on each request; whether one model is reused depends on how
     * TradeOBPendingOrderModel itself is bound.
     */
    @Provides
    fun provideModel(model: TradeOBPendingOrderModel): TradeOBPendingOrderContract.Model {
        return model
    }

}
