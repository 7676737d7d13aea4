package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeDetailContract
import com.quaroza.tigertradeintl.mvp.model.TradeDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeDetailActivity] (class)
 */
@Module
class TradeDetailModule {

    @Provides
    fun provideView(activity: TradeDetailActivity): TradeDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradeDetailModel): TradeDetailContract.Model {
        return model
    }

}
