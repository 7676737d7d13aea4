/*
 * Makes TradePaperOrderDetailActivity the View and TradePaperOrderDetailModel the Model of
 * TradePaperOrderDetailContract, so Dagger injects them through those interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradePaperOrderDetailContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperOrderDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperOrderDetailActivity] (class)
 */
@Module
class TradePaperOrderDetailActivityModule {

    /**
     * The activity serves as the View. This line compiles only while it implements
     * TradePaperOrderDetailContract.View.
     */
    @Provides
    fun provideView(activity: TradePaperOrderDetailActivity): TradePaperOrderDetailContract.View {
        return activity
    }

    /**
     * Narrows the concrete model, which Dagger builds through its own binding, to the contract
     * Model.
     */
    @Provides
    fun provideModel(model: TradePaperOrderDetailModel): TradePaperOrderDetailContract.Model {
        return model
    }

}
