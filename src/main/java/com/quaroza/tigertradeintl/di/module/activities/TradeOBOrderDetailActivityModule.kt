/*
 * Binds TradeOBOrderDetailActivity and TradeOBOrderDetailModel to TradeOBOrderDetailContract's
 * interfaces, so injection targets depend only on the contract View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradeOBOrderDetailContract
import com.quaroza.tigertradeintl.mvp.model.TradeOBOrderDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBOrderDetailActivity] (class)
 */
@Module
class TradeOBOrderDetailActivityModule {

    /**
     * Returns the graph's activity typed as the View. Dropping the interface from the activity
     * breaks compilation here.
     */
    @Provides
    fun provideView(activity: TradeOBOrderDetailActivity): TradeOBOrderDetailContract.View {
        return activity
    }

    /**
     * Narrows TradeOBOrderDetailModel, resolved from its own binding, to the contract Model.
     */
    @Provides
    fun provideModel(model: TradeOBOrderDetailModel): TradeOBOrderDetailContract.Model {
        return model
    }

}
