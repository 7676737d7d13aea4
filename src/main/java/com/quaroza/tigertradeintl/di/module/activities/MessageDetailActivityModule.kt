package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MessageDetailContract
import com.quaroza.tigertradeintl.mvp.model.MessageDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MessageDetailActivity] (class)
 */
@Module
class MessageDetailActivityModule {

    @Provides
    fun provideView(activity: MessageDetailActivity): MessageDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MessageDetailModel): MessageDetailContract.Model {
        return model
    }

}
