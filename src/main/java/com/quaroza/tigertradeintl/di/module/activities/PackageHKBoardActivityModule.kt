/*
 * Binds MarketsHKBoardContract for the HK board screen: the View is the PackageHKBoardActivity
 * handed in by Dagger and the Model is a MarketsHKBoardModel from Dagger's graph.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.MarketsHKBoardContract
import com.quaroza.tigertradeintl.mvp.model.MarketsHKBoardModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHKBoardActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageHKBoardActivity] (class)
 */
@Module
class PackageHKBoardActivityModule {

    /**
     * Requires the activity to implement MarketsHKBoardContract.View.
     */
    @Provides
    fun provideView(activity: PackageHKBoardActivity): MarketsHKBoardContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: MarketsHKBoardModel): MarketsHKBoardContract.Model {
        return model
    }

}
