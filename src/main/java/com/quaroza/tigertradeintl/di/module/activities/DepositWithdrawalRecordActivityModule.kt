/*
 * Dagger bindings that let code depending on DepositWithdrawalRecordContract receive the concrete
 * record screen and model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.DepositWithdrawalRecordContract
import com.quaroza.tigertradeintl.mvp.model.DepositWithdrawalRecordModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DepositWithdrawalRecordActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [DepositWithdrawalRecordActivity] (class)
 */
@Module
class DepositWithdrawalRecordActivityModule {

    /**
     * The View handed out is the injected activity itself, so updates reach that screen instance
     * directly.
     */
    @Provides
    fun provideView(activity: DepositWithdrawalRecordActivity): DepositWithdrawalRecordContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: DepositWithdrawalRecordModel): DepositWithdrawalRecordContract.Model {
        return model
    }

}
