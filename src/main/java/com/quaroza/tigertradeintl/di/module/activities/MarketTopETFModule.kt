package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MarketsTopETFContract
import com.quaroza.tigertradeintl.mvp.model.MarketsTopETFModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTopETFActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageTopETFActivity] (class)
 */
@Module
class MarketTopETFModule {

    @Provides
    fun provideView(activity: PackageTopETFActivity): MarketsTopETFContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MarketsTopETFModel): MarketsTopETFContract.Model {
        return model
    }

}
