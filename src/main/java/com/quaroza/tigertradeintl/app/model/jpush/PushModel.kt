/*
 * Registers the device with the JPush service and keeps its notification preferences in sync with
 * the server. init starts the SDK and, one second later, stores the registration id in DBUtil;
 * pushRegister later reads that stored id, so init must run first, and a call within that second
 * finds no id and sends nothing. Each of the four server calls runs on the io scheduler, passes
 * through handleGlobalError, unwraps the response body and logs the outcome on the ui scheduler.
 * updatePushSetting sends the locally stored flags and quiet hours, while getPushSetting writes
 * the server's flags back under the same keys.
 */
package com.quaroza.tigertradeintl.app.model.jpush

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.request.PushLogoutRequest
import com.quaroza.tigertradeintl.http.data.request.PushRegisterRequest
import com.quaroza.tigertradeintl.http.data.request.PushSettingRequest
import timber.log.Timber

object PushModel {
    fun init(context: Context) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(context)
        // Asks JPush to keep at most 20 of this app's notifications on screen.
        JPushInterface.setLatestNotificationNumber(context, 20)
        // The id is read once, after 1000 ms on Utils.handler, and whatever it returns then is
        // what pushRegister will send.
        Utils.handler.postDelayed({
            DBUtil.put("PUSH_JIGUANG_RAG_ID", JPushInterface.getRegistrationID(context))
        }, 1000L)
    }

    fun pushRegister() {
        val rag = DBUtil.getString("PUSH_JIGUANG_RAG_ID", "")
        Timber.w("PushModel " + "pushRegister: " + rag)
        // Does nothing without a stored id or a logged-in user, and nothing here retries, so a
        // later call is needed once both hold.
        if (TextUtils.isEmpty(rag) || !AuthModel.isUserLogin()) {
            return
        }

        // If the response body is null, the !! in map throws, and RxJava routes that to the
        // failure callback, which only logs it.
        MyApplication.appComponent.serviceManager().pushService
            .pushRegister(
                PushRegisterRequest(
                    rag,
                    "com.quaroza.tigertradeintl"
                )
            )
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("PushModel " + "pushRegister success " + it.msg)
            }, {
                Timber.w("PushModel " + "pushRegister fail " + it.message)
            }
            )
    }

    fun pushLogout() {
        var token = AuthModel.getAccessToken()
        // Strips a "Bearer" prefix: substring(6) drops those six letters and trim removes the
        // space, so "Bearer abc" becomes "abc"; an empty token or one without the prefix is sent
        // unchanged.
        if (!TextUtils.isEmpty(token) && token.startsWith("Bearer")) {
            token = token.substring(6).trim { it <= ' ' }
        }
        MyApplication.appComponent.serviceManager().pushService
            .pushLogout(PushLogoutRequest(token))
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("PushModel " + "pushLogout success " + it.msg)
            }, {
                Timber.w("PushModel " + "pushLogout fail " + it.message)
            }
            )
    }

    fun updatePushSetting() {
        val enabled = DBUtil.getBoolean("SETTING_NOTIFICATION_DO_NOT_DISTURB", false)
        val toTime: String
        val fromTime: String
        // Without do-not-disturb, notifications are allowed the whole day
        if (!enabled) {
            toTime = "00:00"
            fromTime = "24:00"
        } else {
            toTime =
                DBUtil.getString("SETTING_NOTIFICATION_TO_TIME", "07:00")
            fromTime =
                DBUtil.getString(
                    "SETTING_NOTIFICATION_FROM_TIME",
                    "22:00"
                )
        }
        // The master switch and every category flag default to true when never stored, the same
        // default getPushSetting uses for server nulls.
        val pushSwitch = DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true)
        val newsAnnouncementSwitch =
            DBUtil.getBoolean("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", true)
        val stockAlertSwitch =
            DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_ALERT", true)
        val filingsSwitch =
            DBUtil.getBoolean("SETTING_NOTIFICATION_FILINGS_ALERT", true)
        val marketAlertSwitch =
            DBUtil.getBoolean("SETTING_NOTIFICATION_MARKET_ALERT", true)
        val priceMovementSwitch =
            DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_MOVEMENT", true)
        // The constructor is positional, so this order must match PushSettingRequest's parameters:
        // toTime comes before fromTime and the time zone sits sixth.
        val r = PushSettingRequest(
            toTime,
            fromTime,
            pushSwitch,
            newsAnnouncementSwitch,
            stockAlertSwitch,
            TimeUtil.getTimeZone(),
            filingsSwitch,
            marketAlertSwitch,
            priceMovementSwitch
        )
        MyApplication.appComponent.serviceManager().pushService
            .updatePushSetting(r)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("PushModel " + "updatePushSetting success " + it.data)
            }, {
                Timber.w("PushModel " + "updatePushSetting fail " + it.message)
            }
            )
    }

    fun getPushSetting() {
        MyApplication.appComponent.serviceManager().pushService
            .getPushSetting()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("PushModel " + "getPushSetting success " + it.data)
                // Overwrites the local flags with the server's values. The do-not-disturb flag and
                // its times are left untouched. The three nullable switches fall back to true,
                // matching the local defaults.
                val ps = it.data
                DBUtil.put("SETTING_NOTIFICATION_STATUS", ps.pushSwitch)
                DBUtil.put("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", ps.newsSwitch)
                DBUtil.put("SETTING_NOTIFICATION_PRICE_ALERT", ps.stockAlertSwitch)
                DBUtil.put(
                    "SETTING_NOTIFICATION_FILINGS_ALERT",
                    ps.filingsSwitch ?: true
                )
                DBUtil.put(
                    "SETTING_NOTIFICATION_MARKET_ALERT",
                    ps.marketAlertSwitch ?: true
                )
                DBUtil.put(
                    "SETTING_NOTIFICATION_PRICE_MOVEMENT",
                    ps.priceMovementSwitch ?: true
                )
            }, {
                // On failure nothing is written, so the previously stored settings stay in effect.
                Timber.w("PushModel " + "getPushSetting fail " + it.message)
            }
            )
    }
}
