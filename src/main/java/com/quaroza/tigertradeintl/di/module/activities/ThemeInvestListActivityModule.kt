/*
 * Registers ThemeInvestListActivity and ThemeInvestListModel with Dagger as the View and Model of
 * ThemeInvestListContract.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestListContract
import com.quaroza.tigertradeintl.mvp.model.ThemeInvestListModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestListActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ThemeInvestListActivity] (class)
 */
@Module
class ThemeInvestListActivityModule {

    /**
     * Compiles only while the activity implements ThemeInvestListContract.View. The activity must
     * be bound in the installing component.
     */
    @Provides
    fun provideView(activity: ThemeInvestListActivity): ThemeInvestListContract.View {
        return activity
    }

    /**
     * Narrows the concrete model, built through its own binding, to the contract Model.
     */
    @Provides
    fun provideModel(model: ThemeInvestListModel): ThemeInvestListContract.Model {
        return model
    }

}
