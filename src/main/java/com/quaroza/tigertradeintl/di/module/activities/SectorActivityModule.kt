package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SectorContract
import com.quaroza.tigertradeintl.mvp.model.SectorModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.SectorActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SectorActivity] (class)
 */
@Module
class SectorActivityModule {

    @Provides
    fun provideView(activity: SectorActivity): SectorContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SectorModel): SectorContract.Model {
        return model
    }

}
