package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import com.quaroza.tigertradeintl.mvp.model.OBAccountModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBAccountActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OBAccountActivity] (class)
 */
@Module
class OBAccountActivityModule {

    @Provides
    fun provideView(activity: OBAccountActivity): OBAccountContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: OBAccountModel): OBAccountContract.Model {
        return model
    }

}
