/*
 * Wires the OTO order preview activity into the shared PlaceBasicOrderContract: the activity
 * serves as the View and a PlaceBasicOrderModel as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract
import com.quaroza.tigertradeintl.mvp.model.PlaceBasicOrderModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OTOOrderPreviewActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OTOOrderPreviewActivity] (class)
 */
@Module
class OTOOrderPreviewActivityModule {

    /**
     * Other modules bind this same contract View key, so they cannot share one Dagger component
     * with this one.
     */
    @Provides
    fun provideView(activity: OTOOrderPreviewActivity): PlaceBasicOrderContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PlaceBasicOrderModel): PlaceBasicOrderContract.Model {
        return model
    }

}
