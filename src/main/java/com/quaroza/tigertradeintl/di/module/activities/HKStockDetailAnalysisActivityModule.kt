/*
 * Dagger bindings that map HKStockDetailAnalysisContract onto HKStockDetailAnalysisActivity and
 * HKStockDetailAnalysisModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.HKStockDetailAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailAnalysisActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HKStockDetailAnalysisActivity] (class)
 */
@Module
class HKStockDetailAnalysisActivityModule {

    @Provides
    fun provideView(activity: HKStockDetailAnalysisActivity): HKStockDetailAnalysisContract.View {
        return activity
    }

    /**
     * The model comes from Dagger's other bindings and is handed back unchanged, typed as the
     * contract's Model. HKStockDetailBrokerPosActivityModule binds this same model type.
     */
    @Provides
    fun provideModel(model: HKStockDetailAnalysisModel): HKStockDetailAnalysisContract.Model {
        return model
    }

}
