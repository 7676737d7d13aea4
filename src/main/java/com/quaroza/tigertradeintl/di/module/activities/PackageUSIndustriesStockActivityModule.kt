/*
 * Registers PackageUSIndustriesStockContract bindings with Dagger; the US industries stock
 * activity is returned as the View, and a PackageUSIndustriesStockModel that Dagger constructs is
 * returned as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageUSIndustriesStockContract
import com.quaroza.tigertradeintl.mvp.model.PackageUSIndustriesStockModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSIndustriesStockActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageUSIndustriesStockActivity] (class)
 */
@Module
class PackageUSIndustriesStockActivityModule {

    @Provides
    fun provideView(activity: PackageUSIndustriesStockActivity): PackageUSIndustriesStockContract.View {
        return activity
    }

    /**
     * Only the declared type changes here; the model object passes through unchanged.
     */
    @Provides
    fun provideModel(model: PackageUSIndustriesStockModel): PackageUSIndustriesStockContract.Model {
        return model
    }

}
