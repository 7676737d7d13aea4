package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.LiveVideoContract
import com.quaroza.tigertradeintl.mvp.model.LiveVideoModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.LiveVideoActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [LiveVideoActivity] (class)
 */
@Module
class LiveVideoActivityModule {

    @Provides
    fun provideView(activity: LiveVideoActivity): LiveVideoContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: LiveVideoModel): LiveVideoContract.Model {
        return model
    }

}
