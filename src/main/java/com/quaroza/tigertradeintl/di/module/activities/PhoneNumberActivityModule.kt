package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PhoneNumberContract
import com.quaroza.tigertradeintl.mvp.model.PhoneNumberModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PhoneNumberActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PhoneNumberActivity] (class)
 */
@Module
class PhoneNumberActivityModule {

    @Provides
    fun provideView(activity: PhoneNumberActivity): PhoneNumberContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PhoneNumberModel): PhoneNumberContract.Model {
        return model
    }

}
