package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.InnerBrowserContract
import com.quaroza.tigertradeintl.mvp.model.InnerBrowserModel
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [InnerBrowserActivity] (class)
 */
@Module
class InnerBrowserModule {

    @Provides
    fun provideView(activity: InnerBrowserActivity): InnerBrowserContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: InnerBrowserModel): InnerBrowserContract.Model {
        return model
    }

}
