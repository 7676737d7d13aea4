/*
 * Binds HKStockDetailBrokerPosActivity as the View of HKStockDetailAnalysisContract, reusing
 * HKStockDetailAnalysisModel. HKStockDetailAnalysisActivityModule binds that same contract and
 * model for HKStockDetailAnalysisActivity.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.HKStockDetailAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailBrokerPosActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HKStockDetailBrokerPosActivity] (class)
 */
@Module
class HKStockDetailBrokerPosActivityModule {

    /**
     * The View is the injected activity itself.
     */
    @Provides
    fun provideView(activity: HKStockDetailBrokerPosActivity): HKStockDetailAnalysisContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: HKStockDetailAnalysisModel): HKStockDetailAnalysisContract.Model {
        return model
    }

}
