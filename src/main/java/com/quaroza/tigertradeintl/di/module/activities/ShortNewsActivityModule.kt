package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ShortNewsContract
import com.quaroza.tigertradeintl.mvp.model.ShortNewsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ShortNewsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ShortNewsActivity] (class)
 */
@Module
class ShortNewsActivityModule {

    @Provides
    fun provideView(activity: ShortNewsActivity): ShortNewsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ShortNewsModel): ShortNewsContract.Model {
        return model
    }

}
