/*
 * Binds OptionTradeDetailTimelyFragment as OptionTradeDetailTimelyContract.View and
 * OptionTradeDetailTimelyModel as that contract's Model.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailTimelyContract
import com.quaroza.tigertradeintl.mvp.model.OptionTradeDetailTimelyModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionTradeDetailTimelyFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionTradeDetailTimelyFragment] (class)
 */
@Module
class OptionTradeDetailTimelyFragmentModule {

    @Provides
    fun provideView(fragment: OptionTradeDetailTimelyFragment): OptionTradeDetailTimelyContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete OptionTradeDetailTimelyModel, while consumers of
     * the contract's Model see only the interface.
     */
    @Provides
    fun provideModel(model: OptionTradeDetailTimelyModel): OptionTradeDetailTimelyContract.Model {
        return model
    }

}
