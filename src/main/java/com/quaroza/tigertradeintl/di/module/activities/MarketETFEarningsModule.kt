/*
 * Binds the MVP contract interfaces for the ETF earnings screen so Dagger can inject them: the
 * View resolves to the activity instance and the Model to an injected MarketsETFEarningsModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MarketsETFEarningsContract
import com.quaroza.tigertradeintl.mvp.model.MarketsETFEarningsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFEarningsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageETFEarningsActivity] (class)
 */
@Module
class MarketETFEarningsModule {

    /**
     * Compiles only because the activity implements the View interface.
     */
    @Provides
    fun provideView(activity: PackageETFEarningsActivity): MarketsETFEarningsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MarketsETFEarningsModel): MarketsETFEarningsContract.Model {
        return model
    }

}
