/*
 * Supplies PnlDetailDividendHistoryContract.View and PnlDetailDividendHistoryContract.Model from
 * the injected PnlDetailDividendHistoryFragment and a PnlDetailDividendHistoryModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.PnlDetailDividendHistoryContract
import com.quaroza.tigertradeintl.mvp.model.PnlDetailDividendHistoryModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailDividendHistoryFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PnlDetailDividendHistoryFragment] (class)
 */
@Module
class PnlDetailDividendHistoryFragmentModule {

    @Provides
    fun provideView(fragment: PnlDetailDividendHistoryFragment): PnlDetailDividendHistoryContract.View {
        return fragment
    }

    /**
     * Unscoped, so Dagger calls this on each request; whether one model is reused depends on how
     * PnlDetailDividendHistoryModel itself is bound.
     */
    @Provides
    fun provideModel(model: PnlDetailDividendHistoryModel): PnlDetailDividendHistoryContract.Model {
        return model
    }

}
