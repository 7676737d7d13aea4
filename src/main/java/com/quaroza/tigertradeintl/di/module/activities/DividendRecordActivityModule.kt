/*
 * Maps DividendRecordContract's View and Model onto DividendRecordActivity and DividendRecordModel
 * for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.DividendRecordContract
import com.quaroza.tigertradeintl.mvp.model.DividendRecordModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DividendRecordActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [DividendRecordActivity] (class)
 */
@Module
class DividendRecordActivityModule {

    @Provides
    fun provideView(activity: DividendRecordActivity): DividendRecordContract.View {
        return activity
    }

    /**
     * Dagger obtains the model elsewhere in its graph. This method returns that instance
     * unchanged, as the contract's Model.
     */
    @Provides
    fun provideModel(model: DividendRecordModel): DividendRecordContract.Model {
        return model
    }

}
