/*
 * Exposes TradePaperAnalysisActivity and TradePaperAnalysisModel to Dagger as
 * TradePaperAnalysisContract's View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.TradePaperAnalysisContract
import com.quaroza.tigertradeintl.mvp.model.TradePaperAnalysisModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAnalysisActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [TradePaperAnalysisActivity] (class)
 */
@Module
class TradePaperAnalysisActivityModule {

    /**
     * The activity is upcast to the View. It must be bound in the component installing this
     * module.
     */
    @Provides
    fun provideView(activity: TradePaperAnalysisActivity): TradePaperAnalysisContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: TradePaperAnalysisModel): TradePaperAnalysisContract.Model {
        return model
    }

}
