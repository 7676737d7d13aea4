/*
 * Binds PaperAccountGuideContract for the paper account guide screen, so injected code receives
 * the PaperAccountGuideActivity as its View and a PaperAccountGuideModel as its Model.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.PaperAccountGuideContract
import com.quaroza.tigertradeintl.mvp.model.PaperAccountGuideModel
import com.quaroza.tigertradeintl.mvp.ui.activity.paper.PaperAccountGuideActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [PaperAccountGuideActivity] (class)
 */
@Module
class PaperAccountGuideActivityModule {

    @Provides
    fun provideView(activity: PaperAccountGuideActivity): PaperAccountGuideContract.View {
        return activity
    }

    /**
     * The model must itself be providable by Dagger for this to compile.
     */
    @Provides
    fun provideModel(model: PaperAccountGuideModel): PaperAccountGuideContract.Model {
        return model
    }

}
