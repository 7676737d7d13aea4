/*
 * Supplies app-wide singletons: the BaseApplication given to the constructor, and an
 * AppSchedulerProvider exposed as SchedulerProvider.
 */
package com.quaroza.tigertradeintl.di.module.app

import com.quaroza.tigertradeintl.di.module.scheduler.AppSchedulerProvider
import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider
import com.quaroza.tigertradeintl.mvp.base.BaseApplication

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(val application: BaseApplication) {

    @Provides
    @Singleton
    fun provideApplication(): BaseApplication {
        return application
    }

    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider {
        return AppSchedulerProvider()
    }
}
