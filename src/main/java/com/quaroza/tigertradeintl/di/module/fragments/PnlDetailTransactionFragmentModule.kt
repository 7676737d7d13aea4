/*
 * Binds PnlDetailTransactionFragment as PnlDetailTransactionContract.View and
 * PnlDetailTransactionModel as PnlDetailTransactionContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.PnlDetailTransactionContract
import com.quaroza.tigertradeintl.mvp.model.PnlDetailTransactionModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailTransactionFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PnlDetailTransactionFragment] (class)
 */
@Module
class PnlDetailTransactionFragmentModule {

    /**
     * Returns the injected fragment unchanged, so the View given to other bindings is this same
     * fragment instance.
     */
    @Provides
    fun provideView(fragment: PnlDetailTransactionFragment): PnlDetailTransactionContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: PnlDetailTransactionModel): PnlDetailTransactionContract.Model {
        return model
    }

}
