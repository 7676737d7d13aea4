package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.RelativeValuationContract
import com.quaroza.tigertradeintl.mvp.model.RelativeValuationModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.RelativeValuationActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [RelativeValuationActivity] (class)
 */
@Module
class RelativeValuationActivityModule {

    /**
     * Dagger takes the activity from the graph. The upcast compiles only because the activity
     * implements the View interface.
     */
    @Provides
    fun provideView(activity: RelativeValuationActivity): RelativeValuationContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: RelativeValuationModel): RelativeValuationContract.Model {
        return model
    }

}
