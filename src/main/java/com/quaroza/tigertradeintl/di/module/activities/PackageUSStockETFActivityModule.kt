/*
 * Gives Dagger the PackageUSStockETFContract View and Model, returning the
 * PackageUSStockETFActivity and an injected PackageUSStockETFModel under their interface types.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageUSStockETFContract
import com.quaroza.tigertradeintl.mvp.model.PackageUSStockETFModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSStockETFActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageUSStockETFActivity] (class)
 */
@Module
class PackageUSStockETFActivityModule {

    /**
     * Unscoped, so each request for the View re-runs this method on the activity already in the
     * graph.
     */
    @Provides
    fun provideView(activity: PackageUSStockETFActivity): PackageUSStockETFContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PackageUSStockETFModel): PackageUSStockETFContract.Model {
        return model
    }

}
