/*
 * Logs the wake type each time JPush reports the app was woken, after the base onWake has run.
 */
package com.quaroza.tigertradeintl.app.model.jpush

import android.content.Context

import cn.jpush.android.service.WakedResultReceiver

import timber.log.Timber

class JPushWakeUpReceiver : WakedResultReceiver() {

    override fun onWake(context: Context?, wakeType: Int) {
        super.onWake(context, wakeType)
        Timber.w("JPushWakeUpReceiver onWake $wakeType")
    }
}
