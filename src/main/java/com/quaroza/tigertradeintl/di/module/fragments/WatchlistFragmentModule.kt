package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.WatchlistContract
import com.quaroza.tigertradeintl.mvp.model.WatchlistModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.WatchlistFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [WatchlistFragment] (class)
 */
@Module
class WatchlistFragmentModule {

    /**
     * WatchlistFragment is handed out as the View, so the View is the fragment being injected.
     */
    @Provides
    fun provideView(fragment: WatchlistFragment): WatchlistContract.View {
        return fragment
    }

    /**
     * Binds WatchlistModel to the contract; it must itself be injectable.
     */
    @Provides
    fun provideModel(model: WatchlistModel): WatchlistContract.Model {
        return model
    }

}
