/*
 * Binds OBTransferHistoryActivity and TransferHistoryModel to TransferHistoryContract, so the
 * activity is served through the transfer history contract's View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TransferHistoryContract
import com.quaroza.tigertradeintl.mvp.model.TransferHistoryModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBTransferHistoryActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OBTransferHistoryActivity] (class)
 */
@Module
class TransferHistoryActivityModule {

    /**
     * Returns OBTransferHistoryActivity typed as TransferHistoryContract.View. Each request yields
     * that same instance.
     */
    @Provides
    fun provideView(activity: OBTransferHistoryActivity): TransferHistoryContract.View {
        return activity
    }

    /**
     * TransferHistoryModel must have its own binding in the graph.
     */
    @Provides
    fun provideModel(model: TransferHistoryModel): TransferHistoryContract.Model {
        return model
    }

}
