/*
 * Keeps the app in the assigned language, builds the dependency graph and logs the user out after
 * a configured idle time. The current time is stored under ME_LAST_APP_STOP_TIME whenever the app
 * goes to the background, quits or terminates. On main-process creation and on each return to the
 * foreground, checkNeedAutoLogout compares the time since that stamp with ME_AUTO_LOGOUT_INTERVAL.
 * Returning to the foreground also reconnects the TCP connection.
 */
package com.quaroza.tigertradeintl.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import androidx.multidex.MultiDex

import com.quaroza.tigertradeintl.app.model.AppModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.LocaleHelper
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.di.component.AppComponent
import com.quaroza.tigertradeintl.di.component.DaggerAppComponent
import com.quaroza.tigertradeintl.mvp.base.BaseApplication
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel

import timber.log.Timber

class MyApplication : BaseApplication() {

    companion object {
        /**
         * Set in injectApp; because it is lateinit, reading it before then throws.
         */
        lateinit var appComponent: AppComponent
    }

    override fun attachBaseContext(base: Context){
        // The context is wrapped before super so resources resolve in the language LanguageUtil
        // picks.
        super.attachBaseContext(LanguageUtil.attachBaseContext(base))
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Model setup and the logout check run only in the main process.
        if (Utils.isMainProcess()) {
            AppModel.init()
            AppModel.appCreate()
            checkNeedAutoLogout()
        }
    }

    override fun injectApp() {
        appComponent = DaggerAppComponent.builder()
                .appModule(appModule)
                .globalConfigModule(globalConfigModule)
                .httpClientModule(httpClientModule)
                .serviceModule(serviceModule)
                .build()
        appComponent.inject(this)
    }

    override fun onForeground() {
        TCPConnectionModel.connect()
        checkNeedAutoLogout()
    }

    override fun onBackground() {
        recordAppStopTime()
    }

    override fun onAppQuit() {
        AppModel.appQuit()
        recordAppStopTime()
    }

    override fun onTerminate() {
        super.onTerminate()
        recordAppStopTime()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // always set locales to the assigned language
        updateConfig()
        LanguageUtil.setSystemLanguage(newConfig.locale)
        // The raw system locale is recorded before super receives the fixed config.
        super.onConfigurationChanged(LocaleHelper.fixConfig(newConfig))
        Timber.w("MyApplication onConfigurationChanged")
    }

    private fun updateConfig() {
        val res = resources;
        res.updateConfiguration(LocaleHelper.fixConfig(res.configuration), res.displayMetrics)
    }

    private fun checkNeedAutoLogout() {
        val autoLogoutMinutes = DBUtil.getInt("ME_AUTO_LOGOUT_INTERVAL", -1)
        if (autoLogoutMinutes > 0 && AuthModel.isUserLogin()) {
            val lastAppStopTimeStamp = DBUtil.getLong("ME_LAST_APP_STOP_TIME", 0L)
            // Example: an interval of 5 gives 300,000 ms, and a stamp 10 minutes old is 600,000 ms
            // away, so the user is logged out. An interval of -1 or a missing stamp (0) skips the
            // check.
            if (lastAppStopTimeStamp > 0 && System.currentTimeMillis() - lastAppStopTimeStamp > autoLogoutMinutes * 60000L) {
                // Stamping the time first means the next check measures from this logout.
                recordAppStopTime()
                AuthModel.logout()
                openLoginActivityNewsTask(Utils.topActivityOrApp)
            }
        }
    }

    private fun recordAppStopTime(): Boolean = DBUtil.put("ME_LAST_APP_STOP_TIME", System.currentTimeMillis())


}
