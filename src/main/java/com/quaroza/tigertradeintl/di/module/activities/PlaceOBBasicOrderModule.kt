/*
 * Supplies PlaceOBBasicOrderContract's View and Model to Dagger, with PlaceOBBasicOrderActivity as
 * the View and an injected PlaceOBBasicOrderModel as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PlaceOBBasicOrderContract
import com.quaroza.tigertradeintl.mvp.model.PlaceOBBasicOrderModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PlaceOBBasicOrderActivity] (class)
 */
@Module
class PlaceOBBasicOrderModule {

    @Provides
    fun provideView(activity: PlaceOBBasicOrderActivity): PlaceOBBasicOrderContract.View {
        return activity
    }

    /**
     * The same provider signature appears in PlaceOBAdvancedOrderModule; Dagger rejects both in
     * one component.
     */
    @Provides
    fun provideModel(model: PlaceOBBasicOrderModel): PlaceOBBasicOrderContract.Model {
        return model
    }

}
