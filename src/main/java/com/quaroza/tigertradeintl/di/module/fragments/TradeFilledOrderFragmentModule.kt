/*
 * Binds TradeFilledOrderFragment as TradeFilledOrderContract.View and TradeFilledOrderModel as
 * TradeFilledOrderContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeFilledOrderContract
import com.quaroza.tigertradeintl.mvp.model.TradeFilledOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeFilledOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeFilledOrderFragment] (class)
 */
@Module
class TradeFilledOrderFragmentModule {

    @Provides
    fun provideView(fragment: TradeFilledOrderFragment): TradeFilledOrderContract.View {
        return fragment
    }

    /**
     * Unscoped, so Dagger calls this on each request; sharing of the model depends on how
     * TradeFilledOrderModel itself is bound.
     */
    @Provides
    fun provideModel(model: TradeFilledOrderModel): TradeFilledOrderContract.Model {
        return model
    }

}
