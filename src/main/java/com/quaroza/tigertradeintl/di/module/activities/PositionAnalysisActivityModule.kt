/*
 * Provides PositionAnalysisContract's View and Model to Dagger: the PositionAnalysisActivity
 * passed in becomes the View, and a PositionAnalysisModel from the graph becomes the Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PositionAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.PositionAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PositionAnalysisActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PositionAnalysisActivity] (class)
 */
@Module
class PositionAnalysisActivityModule {

    @Provides
    fun provideView(activity: PositionAnalysisActivity): PositionAnalysisContract.View {
        return activity
    }

    /**
     * Unscoped, so each Model request calls this again with whatever instance Dagger provides.
     */
    @Provides
    fun provideModel(model: PositionAnalysisModel): PositionAnalysisContract.Model {
        return model
    }

}
