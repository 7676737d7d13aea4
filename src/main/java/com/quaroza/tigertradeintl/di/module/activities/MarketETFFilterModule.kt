/*
 * Maps MarketsETFFilterContract's View and Model to concrete objects for Dagger, letting a
 * presenter depend on the interfaces while receiving the PackageETFFilterActivity and a
 * MarketsETFFilterModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MarketsETFFilterContract
import com.quaroza.tigertradeintl.mvp.model.MarketsETFFilterModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFFilterActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageETFFilterActivity] (class)
 */
@Module
class MarketETFFilterModule {

    @Provides
    fun provideView(activity: PackageETFFilterActivity): MarketsETFFilterContract.View {
        return activity
    }

    /**
     * Dagger needs its own binding for MarketsETFFilterModel to satisfy this parameter.
     */
    @Provides
    fun provideModel(model: MarketsETFFilterModel): MarketsETFFilterContract.Model {
        return model
    }

}
