/*
 * Provides the View and Model for OBAccountRiskRatingContract; the view is the activity passed in
 * by Dagger, and the model is whatever instance Dagger builds for OBAccountRiskRatingModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OBAccountRiskRatingContract
import com.quaroza.tigertradeintl.mvp.model.OBAccountRiskRatingModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBAccountRiskRatingActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OBAccountRiskRatingActivity] (class)
 */
@Module
class OBAccountRiskRatingActivityModule {

    @Provides
    fun provideView(activity: OBAccountRiskRatingActivity): OBAccountRiskRatingContract.View {
        return activity
    }

    /**
     * Unscoped, so each Model request calls this again, and instances are shared only if the model
     * type itself is scoped.
     */
    @Provides
    fun provideModel(model: OBAccountRiskRatingModel): OBAccountRiskRatingContract.Model {
        return model
    }

}
