/*
 * Supplies OptionDetailContract's View and Model for the option fundamental screen, returning the
 * injected OptionFundamentalActivity as the View and an OptionDetailModel as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract
import com.quaroza.tigertradeintl.mvp.model.OptionDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionFundamentalActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionFundamentalActivity] (class)
 */
@Module
class OptionFundamentalActivityModule {

    /**
     * The View key is OptionDetailContract.View, not a fundamental-specific contract.
     */
    @Provides
    fun provideView(activity: OptionFundamentalActivity): OptionDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: OptionDetailModel): OptionDetailContract.Model {
        return model
    }

}
