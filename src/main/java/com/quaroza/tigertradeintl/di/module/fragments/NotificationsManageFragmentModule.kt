/*
 * Binds NotificationsManageFragment as the View of PriceAlertListContract and PriceAlertListModel
 * as that contract's Model.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.PriceAlertListContract
import com.quaroza.tigertradeintl.mvp.model.PriceAlertListModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.NotificationsManageFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [NotificationsManageFragment] (class)
 */
@Module
class NotificationsManageFragmentModule {

    /**
     * This fragment is wired to the PriceAlertList contract rather than to a contract of its own
     * name, so it has to implement PriceAlertListContract.View for this method to compile.
     */
    @Provides
    fun provideView(fragment: NotificationsManageFragment): PriceAlertListContract.View {
        return fragment
    }

    @Provides
    fun provideModel(model: PriceAlertListModel): PriceAlertListContract.Model {
        return model
    }

}
