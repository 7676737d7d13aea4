/*
 * Dagger bindings that let code depending on InfoCenterDetailContract receive the concrete detail
 * screen and model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.InfoCenterDetailContract
import com.quaroza.tigertradeintl.mvp.model.InfoCenterDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.InfoCenterDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [InfoCenterDetailActivity] (class)
 */
@Module
class InfoCenterDetailActivityModule {

    /**
     * Returns the activity Dagger passes in, so the contract's View is that screen instance
     * itself.
     */
    @Provides
    fun provideView(activity: InfoCenterDetailActivity): InfoCenterDetailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: InfoCenterDetailModel): InfoCenterDetailContract.Model {
        return model
    }

}
