/*
 * Binds the VerifyEmail contract for Dagger: a request for VerifyEmailContract.View resolves to
 * the VerifyEmailActivity being injected, and one for VerifyEmailContract.Model to the
 * VerifyEmailModel that Dagger supplies.
 */
package com.quaroza.tigertradeintl.di.module.activities

import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract
import com.quaroza.tigertradeintl.mvp.model.VerifyEmailModel
import com.quaroza.tigertradeintl.mvp.ui.activity.me.VerifyEmailActivity

import dagger.Module
import dagger.Provides

@Module //自定义注入模块
class VerifyEmailActivityModule {
    @Provides
    fun provideView(activity: VerifyEmailActivity): VerifyEmailContract.View {
        return activity
    }

    @Provides
    fun provideModel(model: VerifyEmailModel): VerifyEmailContract.Model {
        return model
    }
}
