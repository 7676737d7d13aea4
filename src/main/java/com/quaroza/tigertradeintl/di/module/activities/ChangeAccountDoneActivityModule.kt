/*
 * Dagger bindings that let ChangeAccountDoneContract users receive the concrete activity and model
 * without naming them.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ChangeAccountDoneContract
import com.quaroza.tigertradeintl.mvp.model.ChangeAccountDoneModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeAccountDoneActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ChangeAccountDoneActivity] (class)
 */
@Module
class ChangeAccountDoneActivityModule {

    /**
     * Returns the activity passed in by Dagger, so the contract's View is that live screen
     * instance.
     */
    @Provides
    fun provideView(activity: ChangeAccountDoneActivity): ChangeAccountDoneContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ChangeAccountDoneModel): ChangeAccountDoneContract.Model {
        return model
    }

}
