/*
 * Exposes OptionTradeDetailActivity and OptionTradeDetailModel to Dagger under their contract
 * interfaces, so code asking for OptionTradeDetailContract.View or .Model gets these objects.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailContract
import com.quaroza.tigertradeintl.mvp.model.OptionTradeDetailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionTradeDetailActivity

import dagger.Module
import dagger.Provides

/**
 * This module class for Dagger Module to inject dependencies for the [OptionTradeDetailActivity] (class)
 */
@Module
class OptionTradeDetailModule {

    /**
     * Returns the same activity object it receives; nothing new is created.
     */
    @Provides
    fun provideView(activity: OptionTradeDetailActivity): OptionTradeDetailContract.View {
        return activity
    }

    /**
     * Upcasts the injected model to its contract type.
     */
    @Provides
    fun provideModel(model: OptionTradeDetailModel): OptionTradeDetailContract.Model {
        return model
    }

}
