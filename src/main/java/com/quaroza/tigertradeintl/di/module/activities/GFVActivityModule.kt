package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.GFVContract
import com.quaroza.tigertradeintl.mvp.model.GFVModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.GFVActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [GFVActivity] (class)
 */
@Module
class GFVActivityModule {

    @Provides
    fun provideView(activity: GFVActivity): GFVContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: GFVModel): GFVContract.Model {
        return model
    }

}
