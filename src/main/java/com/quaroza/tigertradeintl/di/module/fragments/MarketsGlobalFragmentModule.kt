package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.MarketsGlobalContract
import com.quaroza.tigertradeintl.mvp.model.MarketsGlobalModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsGlobalFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MarketsGlobalFragment] (class)
 */
@Module
class MarketsGlobalFragmentModule {

    @Provides
    fun provideView(fragment: MarketsGlobalFragment): MarketsGlobalContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: MarketsGlobalModel): MarketsGlobalContract.Model {
        return model
    }

}
