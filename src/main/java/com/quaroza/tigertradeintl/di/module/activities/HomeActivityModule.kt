package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.HomeContract
import com.quaroza.tigertradeintl.mvp.model.HomeModel
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HomeActivity] (class)
 */
@Module
class HomeActivityModule {

    @Provides
    fun provideView(activity: HomeActivity): HomeContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: HomeModel): HomeContract.Model {
        return model
    }

}
