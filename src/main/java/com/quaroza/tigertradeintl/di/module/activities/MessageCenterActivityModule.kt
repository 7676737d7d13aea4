package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MessageCenterContract
import com.quaroza.tigertradeintl.mvp.model.MessageCenterModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MessageCenterActivity] (class)
 */
@Module
class MessageCenterActivityModule {

    @Provides
    fun provideView(activity: MessageCenterActivity): MessageCenterContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MessageCenterModel): MessageCenterContract.Model {
        return model
    }

}
