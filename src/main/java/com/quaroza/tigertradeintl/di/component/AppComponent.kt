/*
 * Root Dagger component. It merges the listed modules into one @Singleton graph, hands four shared
 * objects to code that holds the component, and member-injects BaseApplication. Any subcomponents
 * that ActivitiesModule and FragmentsModule contribute become children of this graph.
 */
package com.quaroza.tigertradeintl.di.component

import com.quaroza.tigertradeintl.di.module.ActivitiesModule
import com.quaroza.tigertradeintl.di.module.FragmentsModule
import com.quaroza.tigertradeintl.di.module.app.AppModule
import com.quaroza.tigertradeintl.di.module.app.GlobalConfigModule
import com.quaroza.tigertradeintl.di.module.app.HttpClientModule
import com.quaroza.tigertradeintl.di.module.app.ServiceModule
import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider
import com.quaroza.tigertradeintl.http.service.ServiceManager
import com.quaroza.tigertradeintl.mvp.base.BaseApplication

import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Singleton
@Component(modules = [AndroidInjectionModule::class, AndroidSupportInjectionModule::class, AppModule::class, GlobalConfigModule::class, HttpClientModule::class, ServiceModule::class, ActivitiesModule::class, FragmentsModule::class])
interface AppComponent {

    fun baseApplication(): BaseApplication

    fun serviceManager(): ServiceManager

    fun okhttpClient(): OkHttpClient

    fun schedulerProvider(): SchedulerProvider

    fun inject(application: BaseApplication)

}
