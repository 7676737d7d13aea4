/*
 * Binds TradePaperAccountActivity and TradePaperAccountModel to the View and Model interfaces of
 * TradePaperAccountContract within the Dagger graph.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperAccountActivity] (class)
 */
@Module
class TradePaperAccountActivityModule {

    /**
     * Returns the same activity instance on every request, typed as the contract View.
     */
    @Provides
    fun provideView(activity: TradePaperAccountActivity): TradePaperAccountContract.View {
        return activity
    }

    /**
     * Dagger resolves TradePaperAccountModel from its own binding. This provider narrows its type.
     */
    @Provides
    fun provideModel(model: TradePaperAccountModel): TradePaperAccountContract.Model {
        return model
    }

}
