/*
 * Binds LiveTimelineListFragment as LiveTimelineListContract.View and LiveTimelineListModel as
 * LiveTimelineListContract.Model, so both contract interfaces can be injected.
 */
package com.quaroza.tigertradeintl.di.module.fragments

import com.quaroza.tigertradeintl.mvp.contract.LiveTimelineListContract
import com.quaroza.tigertradeintl.mvp.model.LiveTimelineListModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.discover.LiveTimelineListFragment

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [LiveTimelineListFragment] (class)
 */
@Module
class LiveTimelineListFragmentModule {

    @Provides
    fun provideView(fragment: LiveTimelineListFragment): LiveTimelineListContract.View {
        return fragment
    }

    /**
     * The method has no scope annotation, so Dagger calls it on each request; whether the model is
     * shared depends on how LiveTimelineListModel itself is bound.
     */
    @Provides
    fun provideModel(model: LiveTimelineListModel): LiveTimelineListContract.Model {
        return model
    }

}
