/*
 * Binds PackageTodayIPOContract to concrete types for injection: requests for the View get the
 * PackageTodayIPOActivity itself, and requests for the Model get a PackageTodayIPOModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageTodayIPOContract
import com.quaroza.tigertradeintl.mvp.model.PackageTodayIPOModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayIPOActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageTodayIPOActivity] (class)
 */
@Module
class PackageTodayIPOActivityModule {

    @Provides
    fun provideView(activity: PackageTodayIPOActivity): PackageTodayIPOContract.View {
        return activity
    }

    /**
     * Dagger must have a binding for PackageTodayIPOModel to fill this parameter.
     */
    @Provides
    fun provideModel(model: PackageTodayIPOModel): PackageTodayIPOContract.Model {
        return model
    }

}
