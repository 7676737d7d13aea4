/*
 * Lets Dagger satisfy PackageHotIndustriesContract dependencies by returning the activity as the
 * View and an injected PackageHotIndustriesModel as the Model, with no extra setup in between.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageHotIndustriesContract
import com.quaroza.tigertradeintl.mvp.model.PackageHotIndustriesModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotIndustriesActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageHotIndustriesActivity] (class)
 */
@Module
class PackageHotIndustriesActivityModule {

    @Provides
    fun provideView(activity: PackageHotIndustriesActivity): PackageHotIndustriesContract.View {
        return activity
    }

    /**
     * The model arrives already constructed; this method only narrows its type.
     */
    @Provides
    fun provideModel(model: PackageHotIndustriesModel): PackageHotIndustriesContract.Model {
        return model
    }

}
