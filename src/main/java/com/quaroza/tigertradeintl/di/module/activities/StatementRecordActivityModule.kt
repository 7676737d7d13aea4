/*
 * Connects StatementRecordActivity and StatementRecordModel to the View and Model interfaces of
 * StatementRecordContract for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StatementRecordContract
import com.quaroza.tigertradeintl.mvp.model.StatementRecordModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementRecordActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StatementRecordActivity] (class)
 */
@Module
class StatementRecordActivityModule {

    /**
     * Unscoped provider. Each call returns the same activity instance that the component already
     * holds.
     */
    @Provides
    fun provideView(activity: StatementRecordActivity): StatementRecordContract.View {
        return activity
    }

    /**
     * StatementRecordModel needs its own binding in the graph for this parameter to resolve.
     */
    @Provides
    fun provideModel(model: StatementRecordModel): StatementRecordContract.Model {
        return model
    }

}
