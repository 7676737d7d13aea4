/*
 * Dagger bindings that map the AddWatchlistGuideContract interfaces onto the guide activity and
 * its model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AddWatchlistGuideContract
import com.quaroza.tigertradeintl.mvp.model.AddWatchlistGuideModel
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.AddWatchlistGuideActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AddWatchlistGuideActivity] (class)
 */
@Module
class AddWatchlistGuideActivityModule {

    /**
     * The View is the activity Dagger is injecting into, not a separate object, so calls on the
     * View reach that screen.
     */
    @Provides
    fun provideView(activity: AddWatchlistGuideActivity): AddWatchlistGuideContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: AddWatchlistGuideModel): AddWatchlistGuideContract.Model {
        return model
    }

}
