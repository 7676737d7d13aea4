/*
 * Binds TradeDetailTimelyFragment as TradeDetailTimelyContract.View and TradeDetailTimelyModel as
 * TradeDetailTimelyContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeDetailTimelyContract
import com.quaroza.tigertradeintl.mvp.model.TradeDetailTimelyModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailTimelyFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeDetailTimelyFragment] (class)
 */
@Module
class TradeDetailTimelyFragmentModule {

    /**
     * The fragment itself is returned as the View, so calls made through the contract land on this
     * same TradeDetailTimelyFragment instance.
     */
    @Provides
    fun provideView(fragment: TradeDetailTimelyFragment): TradeDetailTimelyContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradeDetailTimelyModel): TradeDetailTimelyContract.Model {
        return model
    }

}
