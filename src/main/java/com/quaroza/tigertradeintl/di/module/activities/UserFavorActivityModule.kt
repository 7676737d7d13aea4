package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.UserFavorContract
import com.quaroza.tigertradeintl.mvp.model.UserFavorModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.UserFavorActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [UserFavorActivity] (class)
 */
@Module
class UserFavorActivityModule {

    @Provides
    fun provideView(activity: UserFavorActivity): UserFavorContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: UserFavorModel): UserFavorContract.Model {
        return model
    }

}
