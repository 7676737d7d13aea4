/*
 * Binds QuoteDetailUsFragment as StockDetailPortContract.View and StockDetailPortModel as that
 * contract's Model.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.StockDetailPortContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailPortModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailUsFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [QuoteDetailUsFragment] (class)
 */
@Module
class QuoteDetailUsFragmentModule {

    /**
     * The fragment is wired to the StockDetailPort contract rather than to one of its own name, so
     * it must implement StockDetailPortContract.View.
     */
    @Provides
    fun provideView(fragment: QuoteDetailUsFragment): StockDetailPortContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: StockDetailPortModel): StockDetailPortContract.Model {
        return model
    }

}
