/*
 * Binds OptStepInvestExpFragment as OptionUpgradeContract.View and OptionUpgradeModel as
 * OptionUpgradeContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.mvp.model.OptionUpgradeModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepInvestExpFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptStepInvestExpFragment] (class)
 */
@Module
class OptStepInvestExpFragmentModule {

    @Provides
    fun provideView(fragment: OptStepInvestExpFragment): OptionUpgradeContract.View {
        return fragment
    }

    /**
     * This model binding is the same as in the other OptStep modules: each of them maps
     * OptionUpgradeModel to OptionUpgradeContract.Model.
     */
    @Provides
    fun provideModel(model: OptionUpgradeModel): OptionUpgradeContract.Model {
        return model
    }

}
