package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SignUpContract
import com.quaroza.tigertradeintl.mvp.model.SignUpModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignUpActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SignUpActivity] (class)
 */
@Module
class SignUpActivityModule {

    @Provides
    fun provideView(activity: SignUpActivity): SignUpContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SignUpModel): SignUpContract.Model {
        return model
    }

}
