package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PnlDetailContract
import com.quaroza.tigertradeintl.mvp.model.PnlDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PnlDetailActivity] (class)
 */
@Module
class PnlDetailActivityModule {

    @Provides
    fun provideView(activity: PnlDetailActivity): PnlDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PnlDetailModel): PnlDetailContract.Model {
        return model
    }

}
