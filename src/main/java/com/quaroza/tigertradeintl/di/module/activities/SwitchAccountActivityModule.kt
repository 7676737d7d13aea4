package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SwitchAccountContract
import com.quaroza.tigertradeintl.mvp.model.SwitchAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SwitchAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SwitchAccountActivity] (class)
 */
@Module
class SwitchAccountActivityModule {

    @Provides
    fun provideView(activity: SwitchAccountActivity): SwitchAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SwitchAccountModel): SwitchAccountContract.Model {
        return model
    }

}
