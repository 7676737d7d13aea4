/*
 * Binds TradeOBFilledOrderFragment as TradeOBFilledOrderContract.View and TradeOBFilledOrderModel
 * as TradeOBFilledOrderContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeOBFilledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBFilledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBFilledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBFilledOrderFragment] (class)
 */
@Module
class TradeOBFilledOrderFragmentModule {

    /**
     * Returns the injected fragment unchanged, so the View handed to other bindings is this same
     * TradeOBFilledOrderFragment.
     */
    @Provides
    fun provideView(fragment: TradeOBFilledOrderFragment): TradeOBFilledOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradeOBFilledOrderModel): TradeOBFilledOrderContract.Model {
        return model
    }

}
