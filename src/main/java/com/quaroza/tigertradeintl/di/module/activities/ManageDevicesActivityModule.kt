package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ManageDevicesContract
import com.quaroza.tigertradeintl.mvp.model.ManageDevicesModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ManageDevicesActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ManageDevicesActivity] (class)
 */
@Module
class ManageDevicesActivityModule {

    @Provides
    fun provideView(activity: ManageDevicesActivity): ManageDevicesContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ManageDevicesModel): ManageDevicesContract.Model {
        return model
    }

}
