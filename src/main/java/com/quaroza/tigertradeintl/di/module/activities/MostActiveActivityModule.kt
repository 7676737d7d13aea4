package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MostActiveContract
import com.quaroza.tigertradeintl.mvp.model.MostActiveModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.MostActiveActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [MostActiveActivity] (class)
 */
@Module
class MostActiveActivityModule {

    @Provides
    fun provideView(activity: MostActiveActivity): MostActiveContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MostActiveModel): MostActiveContract.Model {
        return model
    }

}
