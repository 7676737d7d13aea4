package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.QuoteDetailContract
import com.quaroza.tigertradeintl.mvp.model.QuoteDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [QuoteDetailActivity] (class)
 */
@Module
class QuoteDetailActivityModule {

    @Provides
    fun provideView(activity: QuoteDetailActivity): QuoteDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: QuoteDetailModel): QuoteDetailContract.Model {
        return model
    }

}
