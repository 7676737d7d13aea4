package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.LoginContract
import com.quaroza.tigertradeintl.mvp.model.LoginModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.FastLoginActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [FastLoginActivity] (class)
 */
@Module
class FastLoginActivityModule {

    @Provides
    fun provideView(activity: FastLoginActivity): LoginContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: LoginModel): LoginContract.Model {
        return model
    }

}
