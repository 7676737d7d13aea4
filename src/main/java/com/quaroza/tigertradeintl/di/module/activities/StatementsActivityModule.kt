package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.StatementsContract
import com.quaroza.tigertradeintl.mvp.model.StatementsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.StatementsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [StatementsActivity] (class)
 */
@Module
class StatementsActivityModule {

    @Provides
    fun provideView(activity: StatementsActivity): StatementsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: StatementsModel): StatementsContract.Model {
        return model
    }

}
