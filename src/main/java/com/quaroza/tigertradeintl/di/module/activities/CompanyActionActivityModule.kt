package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.CompanyActionContract
import com.quaroza.tigertradeintl.mvp.model.CompanyActionModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyActionActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [CompanyActionActivity] (class)
 */
@Module
class CompanyActionActivityModule {

    @Provides
    fun provideView(activity: CompanyActionActivity): CompanyActionContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: CompanyActionModel): CompanyActionContract.Model {
        return model
    }

}
