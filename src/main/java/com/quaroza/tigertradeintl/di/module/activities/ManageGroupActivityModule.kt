package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.ManageGroupContract
import com.quaroza.tigertradeintl.mvp.model.ManageGroupModel
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.ManageGroupActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [ManageGroupActivity] (class)
 */
@Module
class ManageGroupActivityModule {

    @Provides
    fun provideView(activity: ManageGroupActivity): ManageGroupContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: ManageGroupModel): ManageGroupContract.Model {
        return model
    }

}
