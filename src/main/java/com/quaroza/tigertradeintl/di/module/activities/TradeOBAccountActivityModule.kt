package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import com.quaroza.tigertradeintl.mvp.model.OBAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradeOBAccountActivity] (class)
 */
@Module
class TradeOBAccountActivityModule {

    @Provides
    fun provideView(activity: TradeOBAccountActivity): OBAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: OBAccountModel): OBAccountContract.Model {
        return model
    }

}
