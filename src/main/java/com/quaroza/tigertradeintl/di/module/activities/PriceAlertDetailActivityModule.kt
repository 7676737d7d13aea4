/*
 * Binds PriceAlertDetailContract so the price alert detail screen's dependencies resolve to the
 * PriceAlertDetailActivity as View and a PriceAlertDetailModel as Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PriceAlertDetailContract
import com.quaroza.tigertradeintl.mvp.model.PriceAlertDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PriceAlertDetailActivity] (class)
 */
@Module
class PriceAlertDetailActivityModule {

    /**
     * Returns the received activity itself, not a copy or wrapper.
     */
    @Provides
    fun provideView(activity: PriceAlertDetailActivity): PriceAlertDetailContract.View {
        return activity
    }

    /**
     * Dagger must hold its own binding for PriceAlertDetailModel.
     */
    @Provides
    fun provideModel(model: PriceAlertDetailModel): PriceAlertDetailContract.Model {
        return model
    }

}
