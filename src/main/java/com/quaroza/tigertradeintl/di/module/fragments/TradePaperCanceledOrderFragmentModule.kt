/*
 * Supplies TradePaperCanceledOrderContract.View and TradePaperCanceledOrderContract.Model from the
 * injected TradePaperCanceledOrderFragment and a TradePaperCanceledOrderModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradePaperCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperCanceledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperCanceledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperCanceledOrderFragment] (class)
 */
@Module
class TradePaperCanceledOrderFragmentModule {

    /**
     * The fragment is returned as it is, so calls made through the contract's View land on this
     * same fragment instance.
     */
    @Provides
    fun provideView(fragment: TradePaperCanceledOrderFragment): TradePaperCanceledOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradePaperCanceledOrderModel): TradePaperCanceledOrderContract.Model {
        return model
    }

}
