/*
 * Reuses PlaceBasicOrderContract for the advanced order screen, binding PlaceAdvancedOrderActivity
 * as its View and PlaceBasicOrderModel as its Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract
import com.quaroza.tigertradeintl.mvp.model.PlaceBasicOrderModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PlaceAdvancedOrderActivity] (class)
 */
@Module
class PlaceAdvancedOrderActivityModule {

    /**
     * The same View key is bound by the basic order and OTO preview modules, so these modules
     * cannot share one component.
     */
    @Provides
    fun provideView(activity: PlaceAdvancedOrderActivity): PlaceBasicOrderContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PlaceBasicOrderModel): PlaceBasicOrderContract.Model {
        return model
    }

}
