package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.AssetHoldingContract
import com.quaroza.tigertradeintl.mvp.model.AssetHoldingModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AssetHoldingFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AssetHoldingFragment] (class)
 */
@Module
class AssetHoldingFragmentModule {

    @Provides
    fun provideView(fragment: AssetHoldingFragment): AssetHoldingContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: AssetHoldingModel): AssetHoldingContract.Model {
        return model
    }

}
