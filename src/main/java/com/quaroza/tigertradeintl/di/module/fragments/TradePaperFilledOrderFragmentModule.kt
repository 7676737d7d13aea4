/*
 * Supplies TradePaperFilledOrderContract.View and TradePaperFilledOrderContract.Model from the
 * injected TradePaperFilledOrderFragment and a TradePaperFilledOrderModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradePaperFilledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperFilledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperFilledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperFilledOrderFragment] (class)
 */
@Module
class TradePaperFilledOrderFragmentModule {

    @Provides
    fun provideView(fragment: TradePaperFilledOrderFragment): TradePaperFilledOrderContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete TradePaperFilledOrderModel, while consumers of the
     * contract's Model see only the interface.
     */
    @Provides
    fun provideModel(model: TradePaperFilledOrderModel): TradePaperFilledOrderContract.Model {
        return model
    }

}
