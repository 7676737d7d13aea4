/*
 * Lets Dagger answer requests for InfoCenterEntranceContact.View and
 * InfoCenterEntranceContact.Model with the InfoCenterEntranceFragment being injected and an
 * InfoCenterEntranceModel.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.InfoCenterEntranceContact
import com.quaroza.tigertradeintl.mvp.model.InfoCenterEntranceModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.InfoCenterEntranceFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [InfoCenterEntranceFragment] (class)
 */
@Module
class InfoCenterEntranceFragmentModule {

    /**
     * The fragment is returned unchanged, so whatever receives the View holds this same fragment
     * object and calls back into it.
     */
    @Provides
    fun provideView(fragment: InfoCenterEntranceFragment): InfoCenterEntranceContact.View {
        return fragment
    }

    @Provides
    fun provideModel(model: InfoCenterEntranceModel): InfoCenterEntranceContact.Model {
        return model
    }

}
