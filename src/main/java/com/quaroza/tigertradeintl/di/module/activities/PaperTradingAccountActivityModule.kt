/*
 * Maps TradePaperAccountContract onto PaperTradingAccountActivity as View and
 * TradePaperAccountModel as Model, so Dagger can inject either by its interface type.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PaperTradingAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PaperTradingAccountActivity] (class)
 */
@Module
class PaperTradingAccountActivityModule {

    /**
     * The contract is TradePaperAccountContract, whose name differs from this activity's.
     */
    @Provides
    fun provideView(activity: PaperTradingAccountActivity): TradePaperAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradePaperAccountModel): TradePaperAccountContract.Model {
        return model
    }

}
