/*
 * Receives JPush broadcast intents and acts on their action string. It saves the registration id
 * and shows an in-app dialog for notifications that arrive while the app is in the foreground.
 * Notification taps go to the open-click handler. Custom messages, rich-push callbacks, connection
 * changes and unknown actions are only logged. Exceptions from any branch are caught and logged
 * instead of escaping onReceive.
 */
package com.quaroza.tigertradeintl.app.model.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.quaroza.tigertradeintl.app.utils.handleFrontDialog
import com.quaroza.tigertradeintl.app.utils.handleOpenClickFromReceiver
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import timber.log.Timber

class JPushBroadcastReceiver : BroadcastReceiver() {

    private val TAG = "JPushBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // An intent without extras returns before anything is logged. This happens even for
            // the CONNECTION action, which reads its value from the intent itself.
            val bundle = intent.extras ?: return

            Timber.w(TAG + " + onReceive - + " + intent.action)
            when (intent.action) {
                "cn.jpush.android.intent.REGISTRATION" -> {
                    //Registration Id接收
                    val rid = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                    try {
                        // rid!! throws when the extra is absent. The inner catch logs that, so
                        // nothing is stored and the log line below still runs and prints null.
                        DBUtil.put("PUSH_JIGUANG_RAG_ID", rid!!)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    Timber.w(TAG + " + 接收Registration Id : + " + rid)
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                    //自定义消息接收
                    Timber.w(TAG + " + 接收到推送下来的自定义消息: + " + bundle.getString("cn.jpush.android.MESSAGE"))
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                    //通知接收
                    val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                    // getInt returns 0 when the notification id extra is missing, so 0 is what
                    // gets logged and passed on.
                    Timber.w(TAG + " + 接收到推送下来的通知的ID: + " + notifactionId)
                    // Only a foreground app gets the dialog. In the background this branch just
                    // logs the id.
                    if (Utils.isForeground) {
                        //前台弹框
                        handleFrontDialog(intent, notifactionId)
                    }
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    Timber.w(TAG + " + 用户点击打开了通知")
                    // The tap is handed over with the receiver's context and the original intent,
                    // so the handler sees the same extras.
                    handleOpenClickFromReceiver(context, intent)
                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> {
                    //富媒体回调
                    Timber.w(TAG + " + 用户收到到RICH PUSH CALLBACK: + " + bundle.getString("cn.jpush.android.EXTRA"))
                }
                "cn.jpush.android.intent.CONNECTION" -> {
                    //连接状态切换事件
                    val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    // A missing CONNECTION_CHANGE extra defaults to false, so it is logged as a
                    // disconnect.
                    Timber.w(TAG + " + " + intent.action + " + connected state change to + " + connected)
                }
                else -> {
                    Timber.w(TAG + " + Unhandled intent - + " + intent.action)
                }
            }
        } catch (e: Exception) {
            // This outer catch covers every branch, including the helper calls, so one bad intent
            // only produces a log entry.
            Timber.e(e)
        }
    }
}
