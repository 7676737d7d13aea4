/*
 * Supplies SecurityVerifyContract's View and Model to the Dagger graph by binding
 * SecurityVerifyActivity and SecurityVerifyModel to those interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SecurityVerifyContract
import com.quaroza.tigertradeintl.mvp.model.SecurityVerifyModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SecurityVerifyActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SecurityVerifyActivity] (class)
 */
@Module
class SecurityVerifyActivityModule {

    /**
     * Returns the activity typed as the View, which works because the activity implements
     * SecurityVerifyContract.View.
     */
    @Provides
    fun provideView(activity: SecurityVerifyActivity): SecurityVerifyContract.View {
        return activity
    }

    /**
     * Dagger must be able to build SecurityVerifyModel itself. This method only narrows its type
     * to the Model.
     */
    @Provides
    fun provideModel(model: SecurityVerifyModel): SecurityVerifyContract.Model {
        return model
    }

}
