/*
 * Binds ThemeInvestDetailActivity and ThemeInvestDetailModel to ThemeInvestDetailContract, so
 * Dagger supplies them wherever that contract's View or Model is injected.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestDetailContract
import com.quaroza.tigertradeintl.mvp.model.ThemeInvestDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ThemeInvestDetailActivity] (class)
 */
@Module
class ThemeInvestDetailActivityModule {

    /**
     * The activity is upcast to the View interface. Each request yields the same activity object.
     */
    @Provides
    fun provideView(activity: ThemeInvestDetailActivity): ThemeInvestDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ThemeInvestDetailModel): ThemeInvestDetailContract.Model {
        return model
    }

}
