package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.SignGuideContract
import com.quaroza.tigertradeintl.mvp.model.SignGuideModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [SignGuideActivity] (class)
 */
@Module
class SignGuideActivityModule {

    @Provides
    fun provideView(activity: SignGuideActivity): SignGuideContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: SignGuideModel): SignGuideContract.Model {
        return model
    }

}
