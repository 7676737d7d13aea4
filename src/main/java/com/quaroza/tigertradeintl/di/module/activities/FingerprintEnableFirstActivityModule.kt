/*
 * Binds FingerprintEnableFirstActivity as the View of FingerprintSettingContract, reusing
 * FingerprintSettingModel. This is the same contract and model FingerprintSettingActivityModule
 * wires to FingerprintSettingActivity.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import com.quaroza.tigertradeintl.mvp.model.FingerprintSettingModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintEnableFirstActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [FingerprintEnableFirstActivity] (class)
 */
@Module
class FingerprintEnableFirstActivityModule {

    /**
     * The View is the injected activity itself.
     */
    @Provides
    fun provideView(activity: FingerprintEnableFirstActivity): FingerprintSettingContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: FingerprintSettingModel): FingerprintSettingContract.Model {
        return model
    }

}
