/*
 * Binds QuoteDetailHkFragment as StockHKDetailPortContract.View and StockHKDetailPortModel as that
 * contract's Model.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.StockHKDetailPortContract
import com.quaroza.tigertradeintl.mvp.model.StockHKDetailPortModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailHkFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [QuoteDetailHkFragment] (class)
 */
@Module
class QuoteDetailHkFragmentModule {

    /**
     * The fragment is wired to the StockHKDetailPort contract rather than to one of its own name,
     * so it must implement StockHKDetailPortContract.View.
     */
    @Provides
    fun provideView(fragment: QuoteDetailHkFragment): StockHKDetailPortContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: StockHKDetailPortModel): StockHKDetailPortContract.Model {
        return model
    }

}
