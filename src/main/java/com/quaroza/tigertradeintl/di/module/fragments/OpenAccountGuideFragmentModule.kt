/*
 * Binds OpenAccountGuideFragment as OpenAccountGuideContract.View and OpenAccountGuideModel as
 * OpenAccountGuideContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OpenAccountGuideContract
import com.quaroza.tigertradeintl.mvp.model.OpenAccountGuideModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OpenAccountGuideFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OpenAccountGuideFragment] (class)
 */
@Module
class OpenAccountGuideFragmentModule {

    @Provides
    fun provideView(fragment: OpenAccountGuideFragment): OpenAccountGuideContract.View {
        return fragment
    }

    /**
     * Dagger must be able to build the concrete OpenAccountGuideModel, while code asking for the
     * contract's Model depends only on the interface.
     */
    @Provides
    fun provideModel(model: OpenAccountGuideModel): OpenAccountGuideContract.Model {
        return model
    }

}
