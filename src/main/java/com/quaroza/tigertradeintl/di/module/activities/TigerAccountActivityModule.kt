package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract
import com.quaroza.tigertradeintl.mvp.model.TradeAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TigerAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TigerAccountActivity] (class)
 */
@Module
class TigerAccountActivityModule {

    @Provides
    fun provideView(activity: TigerAccountActivity): TradeAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradeAccountModel): TradeAccountContract.Model {
        return model
    }

}
