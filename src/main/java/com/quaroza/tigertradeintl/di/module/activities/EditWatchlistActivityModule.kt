/*
 * Dagger bindings that expose the watchlist editing screen and its model under
 * EditWatchlistContract's two interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.EditWatchlistContract
import com.quaroza.tigertradeintl.mvp.model.EditWatchlistModel
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.EditWatchlistActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [EditWatchlistActivity] (class)
 */
@Module
class EditWatchlistActivityModule {

    /**
     * Returns the activity Dagger passes in, so the contract's View is that very screen, not a
     * copy.
     */
    @Provides
    fun provideView(activity: EditWatchlistActivity): EditWatchlistContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: EditWatchlistModel): EditWatchlistContract.Model {
        return model
    }

}
