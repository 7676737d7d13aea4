package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract
import com.quaroza.tigertradeintl.mvp.model.TradeAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeAccountActivity] (class)
 */
@Module
class TradeAccountActivityModule {

    @Provides
    fun provideView(activity: TradeAccountActivity): TradeAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradeAccountModel): TradeAccountContract.Model {
        return model
    }

}
