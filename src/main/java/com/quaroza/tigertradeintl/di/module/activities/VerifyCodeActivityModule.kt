/*
 * Dagger module for VerifyCodeActivity: it hands the activity out as VerifyCodeContract.View and
 * the injected VerifyCodeModel as VerifyCodeContract.Model, so code asking for the contract types
 * gets these objects.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract
import com.quaroza.tigertradeintl.mvp.model.VerifyCodeModel
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.VerifyCodeActivity

import dagger.Module
import dagger.Provides

@Module //自定义注入模块
class VerifyCodeActivityModule {
    @Provides
    fun provideView(activity: VerifyCodeActivity): VerifyCodeContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: VerifyCodeModel): VerifyCodeContract.Model {
        return model
    }
}
