/*
 * Dagger bindings that let code depending on AccountAndSecurityContract receive the concrete
 * screen and model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AccountAndSecurityContract
import com.quaroza.tigertradeintl.mvp.model.AccountAndSecurityModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AccountAndSecurityActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AccountAndSecurityActivity] (class)
 */
@Module
class AccountAndSecurityModule {

    /**
     * Returns the injected activity itself, so the View seen elsewhere is that screen instance
     * rather than a new object.
     */
    @Provides
    fun provideView(activity: AccountAndSecurityActivity): AccountAndSecurityContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: AccountAndSecurityModel): AccountAndSecurityContract.Model {
        return model
    }

}
