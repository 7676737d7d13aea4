/*
 * Binds StockDetailProfileActivity and StockDetailProfileModel to the View and Model interfaces of
 * StockDetailProfileContract inside the Dagger graph.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailProfileContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailProfileModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailProfileActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailProfileActivity] (class)
 */
@Module
class StockDetailProfileActivityModule {

    /**
     * The activity itself is the View. This compiles only while it implements
     * StockDetailProfileContract.View.
     */
    @Provides
    fun provideView(activity: StockDetailProfileActivity): StockDetailProfileContract.View {
        return activity
    }

    /**
     * Depends on a separate binding for StockDetailProfileModel, otherwise graph compilation
     * fails.
     */
    @Provides
    fun provideModel(model: StockDetailProfileModel): StockDetailProfileContract.Model {
        return model
    }

}
