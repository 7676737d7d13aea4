package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.LoginContract
import com.quaroza.tigertradeintl.mvp.model.LoginModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [LoginActivity] (class)
 */
@Module
class LoginActivityModule {

    @Provides
    fun provideView(activity: LoginActivity): LoginContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: LoginModel): LoginContract.Model {
        return model
    }

}
