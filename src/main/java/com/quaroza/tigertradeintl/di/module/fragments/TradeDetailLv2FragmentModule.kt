/*
 * Binds TradeDetailLv2Fragment as TradeDetailLv2Contract.View and TradeDetailArcabookModel as
 * TradeDetailLv2Contract.Model.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeDetailLv2Contract
import com.quaroza.tigertradeintl.mvp.model.TradeDetailArcabookModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailLv2Fragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeDetailLv2Fragment] (class)
 */
@Module
class TradeDetailLv2FragmentModule {

    @Provides
    fun provideView(fragment: TradeDetailLv2Fragment): TradeDetailLv2Contract.View {
        return fragment
    }

    /**
     * The model's class name differs from the contract's: TradeDetailArcabookModel must implement
     * TradeDetailLv2Contract.Model for this binding to compile.
     */
    @Provides
    fun provideModel(model: TradeDetailArcabookModel): TradeDetailLv2Contract.Model {
        return model
    }

}
