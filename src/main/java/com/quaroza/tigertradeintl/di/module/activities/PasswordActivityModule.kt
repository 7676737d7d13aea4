package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PasswordContract
import com.quaroza.tigertradeintl.mvp.model.PasswordModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PasswordActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PasswordActivity] (class)
 */
@Module
class PasswordActivityModule {

    @Provides
    fun provideView(activity: PasswordActivity): PasswordContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PasswordModel): PasswordContract.Model {
        return model
    }

}
