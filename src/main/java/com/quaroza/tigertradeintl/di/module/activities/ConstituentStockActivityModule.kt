/*
 * Exposes ConstituentStockActivity and ConstituentStockModel to Dagger as the two
 * ConstituentStockContract interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ConstituentStockContract
import com.quaroza.tigertradeintl.mvp.model.ConstituentStockModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentStockActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ConstituentStockActivity] (class)
 */
@Module
class ConstituentStockActivityModule {

    @Provides
    fun provideView(activity: ConstituentStockActivity): ConstituentStockContract.View {
        return activity
    }

    /**
     * The model instance Dagger passes in is returned unchanged. Only its declared type becomes
     * the contract's Model.
     */
    @Provides
    fun provideModel(model: ConstituentStockModel): ConstituentStockContract.Model {
        return model
    }

}
