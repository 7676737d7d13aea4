/*
 * Supplies OptionDetailPositionOrderContract.View and OptionDetailPositionOrderContract.Model by
 * returning the injected OptionDetailPositionOrderFragment and an OptionDetailPositionOrderModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionDetailPositionOrderContract
import com.quaroza.tigertradeintl.mvp.model.OptionDetailPositionOrderModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionDetailPositionOrderFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionDetailPositionOrderFragment] (class)
 */
@Module
class OptionDetailPositionOrderFragmentModule {

    /**
     * The fragment is handed back as it is, so the View given to other bindings and the fragment
     * on screen are one object.
     */
    @Provides
    fun provideView(fragment: OptionDetailPositionOrderFragment): OptionDetailPositionOrderContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: OptionDetailPositionOrderModel): OptionDetailPositionOrderContract.Model {
        return model
    }

}
