/*
 * Binds TradeOBCanceledOrderFragment as TradeOBCanceledOrderContract.View and
 * TradeOBCanceledOrderModel as TradeOBCanceledOrderContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeOBCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBCanceledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBCanceledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBCanceledOrderFragment] (class)
 */
@Module
class TradeOBCanceledOrderFragmentModule {

    @Provides
    fun provideView(fragment: TradeOBCanceledOrderFragment): TradeOBCanceledOrderContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete TradeOBCanceledOrderModel; consumers of the
     * contract's Model depend only on the interface.
     */
    @Provides
    fun provideModel(model: TradeOBCanceledOrderModel): TradeOBCanceledOrderContract.Model {
        return model
    }

}
