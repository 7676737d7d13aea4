/*
 * Lets Dagger satisfy requests for TradeOrderDetailContract's View and Model with
 * TradeOrderDetailActivity and TradeOrderDetailModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeOrderDetailContract
import com.quaroza.tigertradeintl.mvp.model.TradeOrderDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOrderDetailActivity] (class)
 */
@Module
class TradeOrderDetailActivityModule {

    /**
     * Upcasts the graph-supplied activity. It compiles only while the activity implements
     * TradeOrderDetailContract.View.
     */
    @Provides
    fun provideView(activity: TradeOrderDetailActivity): TradeOrderDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradeOrderDetailModel): TradeOrderDetailContract.Model {
        return model
    }

}
