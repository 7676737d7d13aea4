/*
 * Supplies TradeOBAccountAnalysisContract.View and TradeOBAccountAnalysisContract.Model from the
 * injected TradeOBAccountAnalysisFragment and a TradeOBAccountAnalysisModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.TradeOBAccountAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBAccountAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBAccountAnalysisFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBAccountAnalysisFragment] (class)
 */
@Module
class TradeOBAccountAnalysisFragmentModule {

    /**
     * The return type makes the compiler check that the fragment implements
     * TradeOBAccountAnalysisContract.View; dropping that interface breaks this binding.
     */
    @Provides
    fun provideView(fragment: TradeOBAccountAnalysisFragment): TradeOBAccountAnalysisContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: TradeOBAccountAnalysisModel): TradeOBAccountAnalysisContract.Model {
        return model
    }

}
