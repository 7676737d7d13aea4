/*
 * Connects the earnings and dividends screen to its MVP contract in Dagger, handing out the
 * activity as PackageTodayEarningsDividendsContract.View and a PackageTodayEarningsDividendsModel
 * as its Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PackageTodayEarningsDividendsContract
import com.quaroza.tigertradeintl.mvp.model.PackageTodayEarningsDividendsModel
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayEarningsDividendsActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PackageTodayEarningsDividendsActivity] (class)
 */
@Module
class PackageTodayEarningsDividendsActivityModule {

    /**
     * Without a scope annotation Dagger calls this for each request, returning whatever activity
     * it was handed.
     */
    @Provides
    fun provideView(activity: PackageTodayEarningsDividendsActivity): PackageTodayEarningsDividendsContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: PackageTodayEarningsDividendsModel): PackageTodayEarningsDividendsContract.Model {
        return model
    }

}
