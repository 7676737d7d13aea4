package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.MarketsHKContract
import com.quaroza.tigertradeintl.mvp.model.MarketsHKModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsHKFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MarketsHKFragment] (class)
 */
@Module
class MarketsHKFragmentModule {

    @Provides
    fun provideView(fragment: MarketsHKFragment): MarketsHKContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: MarketsHKModel): MarketsHKContract.Model {
        return model
    }

}
