/*
 * Maps ChangePasswordContract's two interfaces onto the screen and model that Dagger already knows
 * how to supply.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ChangePasswordContract
import com.quaroza.tigertradeintl.mvp.model.ChangePasswordModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangePasswordActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ChangePasswordActivity] (class)
 */
@Module
class ChangePasswordActivityModule {

    @Provides
    fun provideView(activity: ChangePasswordActivity): ChangePasswordContract.View {
        return activity
    }

    /**
     * The model arrives from Dagger's other bindings and is returned unchanged under the
     * contract's Model type.
     */
    @Provides
    fun provideModel(model: ChangePasswordModel): ChangePasswordContract.Model {
        return model
    }

}
