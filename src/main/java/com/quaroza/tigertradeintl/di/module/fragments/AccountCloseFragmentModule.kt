package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.AccountCloseContract
import com.quaroza.tigertradeintl.mvp.model.AccountCloseModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AccountCloseFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AccountCloseFragment] (class)
 */
@Module
class AccountCloseFragmentModule {

    @Provides
    fun provideView(fragment: AccountCloseFragment): AccountCloseContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: AccountCloseModel): AccountCloseContract.Model {
        return model
    }

}
