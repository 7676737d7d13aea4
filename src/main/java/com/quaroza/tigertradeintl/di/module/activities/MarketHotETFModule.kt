package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MarketsHotETFContract
import com.quaroza.tigertradeintl.mvp.model.MarketsHotETFModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotETFActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageHotETFActivity] (class)
 */
@Module
class MarketHotETFModule {

    @Provides
    fun provideView(activity: PackageHotETFActivity): MarketsHotETFContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MarketsHotETFModel): MarketsHotETFContract.Model {
        return model
    }

}
