/*
 * Exposes HKStockBrokerPosDetailsActivity and HKStockBrokerPosDetailsModel to Dagger as the two
 * HKStockBrokerPosDetailsContract interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.HKStockBrokerPosDetailsContract
import com.quaroza.tigertradeintl.mvp.model.HKStockBrokerPosDetailsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockBrokerPosDetailsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HKStockBrokerPosDetailsActivity] (class)
 */
@Module
class HKStockBrokerPosDetailsModule {

    /**
     * Returns the activity being injected, so code holding the contract's View works on that live
     * screen instance.
     */
    @Provides
    fun provideView(activity: HKStockBrokerPosDetailsActivity): HKStockBrokerPosDetailsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: HKStockBrokerPosDetailsModel): HKStockBrokerPosDetailsContract.Model {
        return model
    }

}
