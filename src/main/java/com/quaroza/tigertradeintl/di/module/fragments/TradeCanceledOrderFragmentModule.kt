/*
 * Binds TradeCanceledOrderFragment as TradeCanceledOrderContract.View and TradeCanceledOrderModel
 * as TradeCanceledOrderContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradeCanceledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeCanceledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeCanceledOrderFragment] (class)
 */
@Module
class TradeCanceledOrderFragmentModule {

    /**
     * Returns the injected fragment unchanged, so the View handed to other bindings is this same
     * TradeCanceledOrderFragment.
     */
    @Provides
    fun provideView(fragment: TradeCanceledOrderFragment): TradeCanceledOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradeCanceledOrderModel): TradeCanceledOrderContract.Model {
        return model
    }

}
