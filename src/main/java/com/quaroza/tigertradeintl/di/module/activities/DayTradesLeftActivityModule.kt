package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.DayTradesLeftContract
import com.quaroza.tigertradeintl.mvp.model.DayTradesLeftModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DayTradesLeftActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [DayTradesLeftActivity] (class)
 */
@Module
class DayTradesLeftActivityModule {

    @Provides
    fun provideView(activity: DayTradesLeftActivity): DayTradesLeftContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: DayTradesLeftModel): DayTradesLeftContract.Model {
        return model
    }

}
