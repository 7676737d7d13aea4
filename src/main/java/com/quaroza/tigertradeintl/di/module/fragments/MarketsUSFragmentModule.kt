package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.MarketsUSContract
import com.quaroza.tigertradeintl.mvp.model.MarketsUSModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsUSFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MarketsUSFragment] (class)
 */
@Module
class MarketsUSFragmentModule {

    @Provides
    fun provideView(fragment: MarketsUSFragment): MarketsUSContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: MarketsUSModel): MarketsUSContract.Model {
        return model
    }

}
