package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.LV2SelectPriceContract
import com.quaroza.tigertradeintl.mvp.model.LV2SelectPriceModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.LV2SelectPriceActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [LV2SelectPriceActivity] (class)
 */
@Module
class LV2SelectPriceModule {

    @Provides
    fun provideView(activity: LV2SelectPriceActivity): LV2SelectPriceContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: LV2SelectPriceModel): LV2SelectPriceContract.Model {
        return model
    }

}
