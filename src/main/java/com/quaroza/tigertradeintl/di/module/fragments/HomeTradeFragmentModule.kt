package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.HomeTradeContract
import com.quaroza.tigertradeintl.mvp.model.HomeTradeModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeTradeFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HomeTradeFragment] (class)
 */
@Module
class HomeTradeFragmentModule {

    @Provides
    fun provideView(fragment: HomeTradeFragment): HomeTradeContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: HomeTradeModel): HomeTradeContract.Model {
        return model
    }

}
