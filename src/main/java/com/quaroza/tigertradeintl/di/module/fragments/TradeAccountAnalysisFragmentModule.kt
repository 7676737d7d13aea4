/*
 * Binds TradeAccountAnalysisFragment as TradeAccountAnalysisContract.View and
 * TradeAccountAnalysisModel as TradeAccountAnalysisContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeAccountAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.TradeAccountAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeAccountAnalysisFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeAccountAnalysisFragment] (class)
 */
@Module
class TradeAccountAnalysisFragmentModule {

    @Provides
    fun provideView(fragment: TradeAccountAnalysisFragment): TradeAccountAnalysisContract.View {
        return fragment
    }

    /**
     * Unscoped, so Dagger calls this on each request; whether the model is shared depends on how
     * TradeAccountAnalysisModel itself is bound.
     */
    @Provides
    fun provideModel(model: TradeAccountAnalysisModel): TradeAccountAnalysisContract.Model {
        return model
    }

}
