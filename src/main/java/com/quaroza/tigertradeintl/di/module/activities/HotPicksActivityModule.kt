package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.HotPicksContract
import com.quaroza.tigertradeintl.mvp.model.HotPicksModel
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.HotPicksActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [HotPicksActivity] (class)
 */
@Module
class HotPicksActivityModule {

    @Provides
    fun provideView(activity: HotPicksActivity): HotPicksContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: HotPicksModel): HotPicksContract.Model {
        return model
    }

}
