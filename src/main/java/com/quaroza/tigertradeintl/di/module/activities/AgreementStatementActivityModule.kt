/*
 * Maps AgreementStatementContract's View and Model onto the concrete activity and model for Dagger
 * injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AgreementStatementContract
import com.quaroza.tigertradeintl.mvp.model.AgreementStatementModel
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AgreementStatementActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AgreementStatementActivity] (class)
 */
@Module
class AgreementStatementActivityModule {

    @Provides
    fun provideView(activity: AgreementStatementActivity): AgreementStatementContract.View {
        return activity
    }

    /**
     * Whatever model instance Dagger passes in is returned as is. Only its static type changes to
     * the contract's Model.
     */
    @Provides
    fun provideModel(model: AgreementStatementModel): AgreementStatementContract.Model {
        return model
    }

}
