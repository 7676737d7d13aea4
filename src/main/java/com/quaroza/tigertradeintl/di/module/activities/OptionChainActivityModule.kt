package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import com.quaroza.tigertradeintl.mvp.model.OptionChainModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionChainActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionChainActivity] (class)
 */
@Module
class OptionChainActivityModule {

    @Provides
    fun provideView(activity: OptionChainActivity): OptionChainContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: OptionChainModel): OptionChainContract.Model {
        return model
    }

}
