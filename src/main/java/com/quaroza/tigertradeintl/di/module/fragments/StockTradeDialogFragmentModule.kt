/*
 * Binds StockTradeDialogFragment as StockTradeDialogContract.View and StockTradeDialogModel as
 * StockTradeDialogContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.StockTradeDialogContract
import com.quaroza.tigertradeintl.mvp.model.StockTradeDialogModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockTradeDialogFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockTradeDialogFragment] (class)
 */
@Module
class StockTradeDialogFragmentModule {

    /**
     * The return type makes the compiler check that StockTradeDialogFragment implements
     * StockTradeDialogContract.View; removing that interface breaks this binding.
     */
    @Provides
    fun provideView(fragment: StockTradeDialogFragment): StockTradeDialogContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: StockTradeDialogModel): StockTradeDialogContract.Model {
        return model
    }

}
