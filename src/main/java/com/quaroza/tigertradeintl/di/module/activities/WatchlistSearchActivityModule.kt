/*
 * Wires the watchlist search contract: WatchlistSearchActivity serves as its View and
 * WatchlistSearchModel as its Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import com.quaroza.tigertradeintl.mvp.model.WatchlistSearchModel
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.WatchlistSearchActivity

import dagger.Module
import dagger.Provides

@Module
class WatchlistSearchActivityModule {
    @Provides
    fun provideView(activity: WatchlistSearchActivity): WatchlistSearchContract.View {
        return activity
    }

    /**
     * Unscoped, so Dagger calls this each time the Model is requested instead of caching one
     * instance.
     */
    @Provides
    fun provideModel(model: WatchlistSearchModel): WatchlistSearchContract.Model {
        return model
    }
}
