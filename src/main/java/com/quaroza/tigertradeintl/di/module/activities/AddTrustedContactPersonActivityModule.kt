/*
 * Exposes AddTrustedContactPersonActivity and AddTrustedContactPersonModel to Dagger under the two
 * AddTrustedContactPersonContract interfaces.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.AddTrustedContactPersonContract
import com.quaroza.tigertradeintl.mvp.model.AddTrustedContactPersonModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AddTrustedContactPersonActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [AddTrustedContactPersonActivity] (class)
 */
@Module
class AddTrustedContactPersonActivityModule {

    @Provides
    fun provideView(activity: AddTrustedContactPersonActivity): AddTrustedContactPersonContract.View {
        return activity
    }

    /**
     * Dagger obtains the model from its own bindings. This method hands that instance back
     * unchanged, typed as the contract's Model.
     */
    @Provides
    fun provideModel(model: AddTrustedContactPersonModel): AddTrustedContactPersonContract.Model {
        return model
    }

}
