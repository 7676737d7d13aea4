package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.NewsDetailContract
import com.quaroza.tigertradeintl.mvp.model.NewsDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.NewsDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [NewsDetailActivity] (class)
 */
@Module
class NewsDetailActivityModule {

    @Provides
    fun provideView(activity: NewsDetailActivity): NewsDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: NewsDetailModel): NewsDetailContract.Model {
        return model
    }

}
