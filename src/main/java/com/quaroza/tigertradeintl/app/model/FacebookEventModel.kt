/*
 * Starts the Facebook SDK and app event tracking, then sends named events through one shared
 * logger.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

object FacebookEventModel {

    private lateinit var appEventsLogger:AppEventsLogger

    fun init(context: Context) {
        FacebookSdk.sdkInitialize(Utils.application); // Facebook 统计
        AppEventsLogger.activateApp(Utils.application); // Facebook 统计
        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    /**
     * Calling this before init throws, because appEventsLogger is lateinit and still unset.
     */
    fun logEvent(eventName: String) {
        appEventsLogger.logEvent(eventName)
    }
}
