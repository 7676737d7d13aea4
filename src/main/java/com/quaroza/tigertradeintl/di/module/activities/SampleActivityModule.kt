package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SampleContract
import com.quaroza.tigertradeintl.mvp.model.SampleModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.SampleActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SampleActivity] (class)
 */
@Module
class SampleActivityModule {

    @Provides
    fun provideView(activity: SampleActivity): SampleContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SampleModel): SampleContract.Model {
        return model
    }

}
