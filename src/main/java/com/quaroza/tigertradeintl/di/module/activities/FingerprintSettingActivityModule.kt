/*
 * Dagger bindings that map FingerprintSettingContract's View and Model onto
 * FingerprintSettingActivity and FingerprintSettingModel.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import com.quaroza.tigertradeintl.mvp.model.FingerprintSettingModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintSettingActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [FingerprintSettingActivity] (class)
 */
@Module
class FingerprintSettingActivityModule {

    @Provides
    fun provideView(activity: FingerprintSettingActivity): FingerprintSettingContract.View {
        return activity
    }

    /**
     * Whatever model instance Dagger passes in is returned unchanged, now typed as the contract's
     * Model.
     */
    @Provides
    fun provideModel(model: FingerprintSettingModel): FingerprintSettingContract.Model {
        return model
    }

}
