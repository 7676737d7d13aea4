/*
 * Supplies the top-drop screen's View and Model to Dagger under PackageTodayTopDropContract, using
 * the activity instance as the View and an injected PackageTodayTopDropModel as the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageTodayTopDropContract
import com.quaroza.tigertradeintl.mvp.model.PackageTodayTopDropModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayTopDropActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageTodayTopDropActivity] (class)
 */
@Module
class PackageTodayTopDropActivityModule {

    /**
     * Works only because PackageTodayTopDropActivity implements the View interface.
     */
    @Provides
    fun provideView(activity: PackageTodayTopDropActivity): PackageTodayTopDropContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PackageTodayTopDropModel): PackageTodayTopDropContract.Model {
        return model
    }

}
