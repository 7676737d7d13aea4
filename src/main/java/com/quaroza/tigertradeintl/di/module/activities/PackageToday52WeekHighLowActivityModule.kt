/*
 * Provides the 52-week high/low screen's contract objects to Dagger:
 * PackageToday52WeekHighLowActivity stands in for the View, and a Dagger-built
 * PackageToday52WeekHighLowModel for the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageToday52WeekHighLowContract
import com.quaroza.tigertradeintl.mvp.model.PackageToday52WeekHighLowModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageToday52WeekHighLowActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageToday52WeekHighLowActivity] (class)
 */
@Module
class PackageToday52WeekHighLowActivityModule {

    /**
     * Dagger can call this only where an activity instance is already bound in the graph.
     */
    @Provides
    fun provideView(activity: PackageToday52WeekHighLowActivity): PackageToday52WeekHighLowContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PackageToday52WeekHighLowModel): PackageToday52WeekHighLowContract.Model {
        return model
    }

}
