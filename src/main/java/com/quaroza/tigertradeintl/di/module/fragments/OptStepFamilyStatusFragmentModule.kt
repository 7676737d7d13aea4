/*
 * Binds OptStepFamilyStatusFragment as OptionUpgradeContract.View and OptionUpgradeModel as
 * OptionUpgradeContract.Model for Dagger injection.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.mvp.model.OptionUpgradeModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepFamilyStatusFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptStepFamilyStatusFragment] (class)
 */
@Module
class OptStepFamilyStatusFragmentModule {

    /**
     * The OptStepGenAgr, OptStepInvestExp, OptStepInvestObj and OptStepStatus fragments are bound
     * to this same View interface in their own modules, so the contract is shared across all five.
     */
    @Provides
    fun provideView(fragment: OptStepFamilyStatusFragment): OptionUpgradeContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: OptionUpgradeModel): OptionUpgradeContract.Model {
        return model
    }

}
