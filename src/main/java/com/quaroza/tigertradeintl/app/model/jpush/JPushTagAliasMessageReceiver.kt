/*
 * Logs the outcome of JPush tag, tag-check, alias and mobile-number operations as a
 * JPushMessageReceiver subclass. Each callback writes the message's sequence and checkTag, then
 * passes the message to the base implementation. The sequence lets each result be matched to the
 * request that produced it.
 */
package com.quaroza.tigertradeintl.app.model.jpush

import android.content.Context

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

import timber.log.Timber

class JPushTagAliasMessageReceiver : JPushMessageReceiver() {

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage) {
        Timber.w("action - onTagOperatorResult, sequence: " + jPushMessage.sequence + " checktag: " + jPushMessage.checkTag)
        // The base call comes after logging, so the library's own handling still runs.
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage) {
        Timber.w("action - onCheckTagOperatorResult, sequence: " + jPushMessage.sequence + " checktag: " + jPushMessage.checkTag)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage) {
        Timber.w("action - onAliasOperatorResult, sequence: " + jPushMessage.sequence + " checktag: " + jPushMessage.checkTag)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage) {
        Timber.w("action - onMobileNumberOperatorResult, sequence: " + jPushMessage.sequence + " checktag: " + jPushMessage.checkTag)
        // As in the other callbacks, super runs last with the unchanged message.
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }
}
