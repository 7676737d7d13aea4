package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AssistantContract
import com.quaroza.tigertradeintl.mvp.model.AssistantModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.AssistantActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AssistantActivity] (class)
 */
@Module
class AssistantActivityModule {

    @Provides
    fun provideView(activity: AssistantActivity): AssistantContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: AssistantModel): AssistantContract.Model {
        return model
    }

}
