package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.NewAccountContract
import com.quaroza.tigertradeintl.mvp.model.NewAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [NewAccountActivity] (class)
 */
@Module
class NewAccountActivityModule {

    @Provides
    fun provideView(activity: NewAccountActivity): NewAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: NewAccountModel): NewAccountContract.Model {
        return model
    }

}
