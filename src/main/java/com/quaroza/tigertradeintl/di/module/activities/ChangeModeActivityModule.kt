package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ChangeModeContract
import com.quaroza.tigertradeintl.mvp.model.ChangeModeModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeModeActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ChangeModeActivity] (class)
 */
@Module
class ChangeModeActivityModule {

    @Provides
    fun provideView(activity: ChangeModeActivity): ChangeModeContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ChangeModeModel): ChangeModeContract.Model {
        return model
    }

}
