package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import com.quaroza.tigertradeintl.mvp.model.OptionChainModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OptionChainFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionChainFragment] (class)
 */
@Module
class OptionChainFragmentModule {

    @Provides
    fun provideView(fragment: OptionChainFragment): OptionChainContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: OptionChainModel): OptionChainContract.Model {
        return model
    }

}
