/*
 * Binds PaperAssetHoldingFragment as PaperAssetHoldingContract.View and PaperAssetHoldingModel as
 * PaperAssetHoldingContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.PaperAssetHoldingContract
import com.quaroza.tigertradeintl.mvp.model.PaperAssetHoldingModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PaperAssetHoldingFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PaperAssetHoldingFragment] (class)
 */
@Module
class PaperAssetHoldingFragmentModule {

    /**
     * The return type makes the compiler check that the fragment implements
     * PaperAssetHoldingContract.View; dropping that interface breaks this binding.
     */
    @Provides
    fun provideView(fragment: PaperAssetHoldingFragment): PaperAssetHoldingContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: PaperAssetHoldingModel): PaperAssetHoldingContract.Model {
        return model
    }

}
