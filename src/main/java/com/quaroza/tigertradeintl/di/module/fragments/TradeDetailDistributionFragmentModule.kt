/*
 * Supplies TradeDetailDistributionContract.View and TradeDetailDistributionContract.Model from the
 * injected TradeDetailDistributionFragment and a TradeDetailDistributionModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeDetailDistributionContract
import com.quaroza.tigertradeintl.mvp.model.TradeDetailDistributionModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailDistributionFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeDetailDistributionFragment] (class)
 */
@Module
class TradeDetailDistributionFragmentModule {

    @Provides
    fun provideView(fragment: TradeDetailDistributionFragment): TradeDetailDistributionContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete TradeDetailDistributionModel, while consumers of
     * the contract's Model see only the interface.
     */
    @Provides
    fun provideModel(model: TradeDetailDistributionModel): TradeDetailDistributionContract.Model {
        return model
    }

}
