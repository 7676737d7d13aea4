package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.HomeMeContract
import com.quaroza.tigertradeintl.mvp.model.HomeMeModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMeFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HomeMeFragment] (class)
 */
@Module
class HomeMeFragmentModule {

    @Provides
    fun provideView(fragment: HomeMeFragment): HomeMeContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: HomeMeModel): HomeMeContract.Model {
        return model
    }

}
