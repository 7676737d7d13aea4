/*
 * Dagger bindings that expose CompanyProfileActivity and CompanyProfileModel as the
 * CompanyProfileContract View and Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.CompanyProfileContract
import com.quaroza.tigertradeintl.mvp.model.CompanyProfileModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyProfileActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [CompanyProfileActivity] (class)
 */
@Module
class CompanyProfileActivityModule {

    /**
     * The View is the activity being injected itself, so updates sent to the View land on that
     * screen.
     */
    @Provides
    fun provideView(activity: CompanyProfileActivity): CompanyProfileContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: CompanyProfileModel): CompanyProfileContract.Model {
        return model
    }

}
