/*
 * Registers StockDetailETFProfileActivity and StockDetailETFProfileModel with Dagger as the View
 * and Model of StockDetailETFProfileContract.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailETFProfileContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailETFProfileModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailETFProfileActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailETFProfileActivity] (class)
 */
@Module
class StockDetailETFProfileActivityModule {

    /**
     * Returns the injected activity as the contract View. Removing the View interface from the
     * activity breaks this line.
     */
    @Provides
    fun provideView(activity: StockDetailETFProfileActivity): StockDetailETFProfileContract.View {
        return activity
    }

    /**
     * StockDetailETFProfileModel is resolved by Dagger from its own binding, then exposed only
     * through the Model interface.
     */
    @Provides
    fun provideModel(model: StockDetailETFProfileModel): StockDetailETFProfileContract.Model {
        return model
    }

}
