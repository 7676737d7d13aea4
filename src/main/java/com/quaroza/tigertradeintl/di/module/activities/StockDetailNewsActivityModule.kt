/*
 * Exposes StockDetailNewsActivity and StockDetailNewsModel to Dagger as StockDetailNewsContract's
 * View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailNewsContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailNewsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailNewsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailNewsActivity] (class)
 */
@Module
class StockDetailNewsActivityModule {

    /**
     * Unscoped, yet every request still receives the one activity instance bound in the component.
     */
    @Provides
    fun provideView(activity: StockDetailNewsActivity): StockDetailNewsContract.View {
        return activity
    }

    /**
     * Narrows StockDetailNewsModel, which Dagger obtains from its own binding, to the contract
     * Model.
     */
    @Provides
    fun provideModel(model: StockDetailNewsModel): StockDetailNewsContract.Model {
        return model
    }

}
