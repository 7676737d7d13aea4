/*
 * Binds SearchContentActivity and WatchlistSearchModel to WatchlistSearchContract, so this
 * activity is served through the watchlist search contract rather than one of its own.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import com.quaroza.tigertradeintl.mvp.model.WatchlistSearchModel
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.SearchContentActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SearchContentActivity] (class)
 */
@Module
class SearchContentActivityModule {

    /**
     * The activity itself serves as the contract View. It must already be bound in the component
     * that installs this module.
     */
    @Provides
    fun provideView(activity: SearchContentActivity): WatchlistSearchContract.View {
        return activity
    }

    /**
     * Exposes WatchlistSearchModel through its contract interface.
     */
    @Provides
    fun provideModel(model: WatchlistSearchModel): WatchlistSearchContract.Model {
        return model
    }

}
