package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.AskBidContract
import com.quaroza.tigertradeintl.mvp.model.AskBidModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.AskBidFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AskBidFragment] (class)
 */
@Module
class AskBidFragmentModule {

    @Provides
    fun provideView(fragment: AskBidFragment): AskBidContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: AskBidModel): AskBidContract.Model {
        return model
    }

}
