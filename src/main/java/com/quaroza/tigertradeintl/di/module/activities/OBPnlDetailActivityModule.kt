package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OBPnlDetailContract
import com.quaroza.tigertradeintl.mvp.model.OBPnlDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPnlDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OBPnlDetailActivity] (class)
 */
@Module
class OBPnlDetailActivityModule {

    @Provides
    fun provideView(activity: OBPnlDetailActivity): OBPnlDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: OBPnlDetailModel): OBPnlDetailContract.Model {
        return model
    }

}
