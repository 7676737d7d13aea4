package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SettingContract
import com.quaroza.tigertradeintl.mvp.model.SettingModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SettingActivity] (class)
 */
@Module
class SettingActivityModule {

    @Provides
    fun provideView(activity: SettingActivity): SettingContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SettingModel): SettingContract.Model {
        return model
    }

}
