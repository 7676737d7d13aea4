package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AdvancedMarketContract
import com.quaroza.tigertradeintl.mvp.model.AdvancedMarketModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.AdvancedMarketActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AdvancedMarketActivity] (class)
 */
@Module
class AdvancedMarketModule {

    @Provides
    fun provideView(activity: AdvancedMarketActivity): AdvancedMarketContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: AdvancedMarketModel): AdvancedMarketContract.Model {
        return model
    }

}
