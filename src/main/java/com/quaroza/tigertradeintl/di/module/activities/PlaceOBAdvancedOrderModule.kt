/*
 * Binds PlaceOBBasicOrderContract for PlaceOBAdvancedOrderActivity, so the advanced OB order
 * screen receives the same contract and PlaceOBBasicOrderModel type that the basic OB order screen
 * uses.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PlaceOBBasicOrderContract
import com.quaroza.tigertradeintl.mvp.model.PlaceOBBasicOrderModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PlaceOBAdvancedOrderActivity] (class)
 */
@Module
class PlaceOBAdvancedOrderModule {

    /**
     * Duplicates the View key bound in PlaceOBBasicOrderModule.
     */
    @Provides
    fun provideView(activity: PlaceOBAdvancedOrderActivity): PlaceOBBasicOrderContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PlaceOBBasicOrderModel): PlaceOBBasicOrderContract.Model {
        return model
    }

}
