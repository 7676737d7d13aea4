/*
 * Binds PlacePaperBasicOrderContract for the paper order screen, returning
 * PlacePaperBasicOrderActivity as its View and a PlacePaperBasicOrderModel as its Model when
 * Dagger resolves either interface.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PlacePaperBasicOrderContract
import com.quaroza.tigertradeintl.mvp.model.PlacePaperBasicOrderModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PlacePaperBasicOrderActivity] (class)
 */
@Module
class PlacePaperBasicOrderActivityModule {

    /**
     * Requires the activity to implement PlacePaperBasicOrderContract.View; otherwise the return
     * fails to compile.
     */
    @Provides
    fun provideView(activity: PlacePaperBasicOrderActivity): PlacePaperBasicOrderContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PlacePaperBasicOrderModel): PlacePaperBasicOrderContract.Model {
        return model
    }

}
