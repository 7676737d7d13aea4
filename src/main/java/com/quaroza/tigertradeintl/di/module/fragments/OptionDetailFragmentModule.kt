package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract
import com.quaroza.tigertradeintl.mvp.model.OptionDetailModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionDetailFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionDetailFragment] (class)
 */
@Module
class OptionDetailFragmentModule {

    @Provides
    fun provideView(fragment: OptionDetailFragment): OptionDetailContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: OptionDetailModel): OptionDetailContract.Model {
        return model
    }

}
