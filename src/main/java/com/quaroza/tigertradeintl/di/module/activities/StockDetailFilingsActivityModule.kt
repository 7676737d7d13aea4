/*
 * Binds StockDetailFilingsActivity and StockDetailFilingsModel to StockDetailFilingsContract so
 * dependents receive them through the contract's View and Model interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StockDetailFilingsContract
import com.quaroza.tigertradeintl.mvp.model.StockDetailFilingsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFilingsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StockDetailFilingsActivity] (class)
 */
@Module
class StockDetailFilingsActivityModule {

    /**
     * The activity doubles as the View. Each request returns that same activity object.
     */
    @Provides
    fun provideView(activity: StockDetailFilingsActivity): StockDetailFilingsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: StockDetailFilingsModel): StockDetailFilingsContract.Model {
        return model
    }

}
