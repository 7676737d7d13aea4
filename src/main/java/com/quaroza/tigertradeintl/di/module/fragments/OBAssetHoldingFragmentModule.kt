/*
 * Supplies OBAssetHoldingContract.View and OBAssetHoldingContract.Model by returning the injected
 * OBAssetHoldingFragment and an OBAssetHoldingModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OBAssetHoldingContract
import com.quaroza.tigertradeintl.mvp.model.OBAssetHoldingModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OBAssetHoldingFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OBAssetHoldingFragment] (class)
 */
@Module
class OBAssetHoldingFragmentModule {

    /**
     * The return type makes the compiler check that OBAssetHoldingFragment implements
     * OBAssetHoldingContract.View; if that interface is dropped from the fragment, this binding
     * stops compiling.
     */
    @Provides
    fun provideView(fragment: OBAssetHoldingFragment): OBAssetHoldingContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: OBAssetHoldingModel): OBAssetHoldingContract.Model {
        return model
    }

}
