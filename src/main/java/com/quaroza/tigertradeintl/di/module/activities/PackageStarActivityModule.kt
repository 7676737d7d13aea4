package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageStarContract
import com.quaroza.tigertradeintl.mvp.model.PackageStarModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageStarActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageStarActivity] (class)
 */
@Module
class PackageStarActivityModule {

    @Provides
    fun provideView(activity: PackageStarActivity): PackageStarContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PackageStarModel): PackageStarContract.Model {
        return model
    }

}
