package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.HomeDiscoveryContract
import com.quaroza.tigertradeintl.mvp.model.HomeDiscoveryModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HomeDiscoveryFragment] (class)
 */
@Module
class HomeDiscoveryFragmentModule {

    @Provides
    fun provideView(fragment: HomeDiscoveryFragment): HomeDiscoveryContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: HomeDiscoveryModel): HomeDiscoveryContract.Model {
        return model
    }

}
