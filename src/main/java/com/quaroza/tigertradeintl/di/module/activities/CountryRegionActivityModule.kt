package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.CountryRegionContract
import com.quaroza.tigertradeintl.mvp.model.CountryRegionModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [CountryRegionActivity] (class)
 */
@Module
class CountryRegionActivityModule {

    @Provides
    fun provideView(activity: CountryRegionActivity): CountryRegionContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: CountryRegionModel): CountryRegionContract.Model {
        return model
    }

}
