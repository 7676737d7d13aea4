/*
 * Routes JPush notifications into in-app navigation. If a notification arrives while the app is in
 * the foreground, handleFrontDialog shows it as an in-app message or dialog, and tapping that
 * calls handleExtraToPushPage. If the user taps a system notification, it arrives either through a
 * receiver or as an activity whose data URI holds a JSON payload. Both paths end in
 * handleOpenClick, which passes the extras to the home screen and reports the open to JPush with a
 * ROM id built by getSystemType and getPushSDKId. handleExtraToPushPage parses the extras into
 * PushMessageExtra, picks a screen by linkType, then may report the click to the backend.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import base.stock.chart.tools.GsonHelper

import cn.jpush.android.api.JPushInterface

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.InnerMsg
import com.quaroza.tigertradeintl.app.model.InnerNotificationModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openDepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.openMessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.openMessageLoadingPageActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openShortNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.widget.dialog.NoticeDetailDialog

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Method
import java.util.Locale
import java.util.Properties

import org.json.JSONObject

import timber.log.Timber

/**
 * Values of PushMessageExtra.type; handleFrontDialog compares against TYPE_CMS_ACTIVITY_LINK,
 * TYPE_ORDER_STATUS, TYPE_ACTIVITY_LINK, TYPE_CMS_NEWS_VIDEO and TYPE_EMAIL_EXPIRY to choose how a
 * foreground push is shown.
 */
private const val TYPE_MARGIN_CALL = "marginCall"
private const val TYPE_STOCK_ALERT = "stockAlert"
private const val TYPE_RISK_MANAGEMENT_ALERT = "riskManagementAlert"
private const val TYPE_EMAIL_EXPIRY = "emailExpiry"
private const val TYPE_LIQUIDATION_WARNING = "liquidationWarning"
private const val TYPE_EXPIRY_NOTICE = "expiryNotice "

private const val TYPE_CMS_NEWS = "cmsNews"
private const val TYPE_CMS_NEWS_VIDEO = "cmsNewsVideo"
private const val TYPE_CMS_LIVE_BROADCAST = "cmsLiveBroadcast"
private const val TYPE_CMS_ACTIVITY_LINK = "cmsActivityLink"
private const val TYPE_CMS_NEWS_LINK = "cmsNewsLink"
private const val TYPE_CMS_SYSTEM_LINK = "cmsSystemLink"
private const val TYPE_CRM_MESSAGE = "messageCenter"
private const val TYPE_CMS_NOTICE = "cmsNotice"
private const val TYPE_CMS_SYMBOL_PAGE = "cmsSymbolPage"
private const val TYPE_CMS_APP_PAGE = "cmsAppPage"
private const val TYPE_ACTIVITY_LINK = "ActivityLink"
private const val TYPE_ORDER_STATUS = "orderStatus"
private const val TYPE_IPO_PURCHASE = "ipoPurchase"
private const val TYPE_DEPOSIT_WITHDRAW = "depositWithdraw"
private const val TYPE_OMNIBUS_DEPOSIT = "omnibusDeposit"
private const val TYPE_FUT_CASH_SETTLE = "futCashSettle"
private const val TYPE_ADR_FEE = "adr_fee"
private const val TYPE_STK_MARGIN_RATE_CHANGE = "stkMarginRateChange"

/**
 * Values of PushMessageExtra.linkType, each matched by one branch of the when in
 * handleExtraToPushPage; a linkType not listed here opens nothing, but the click report after the
 * when still runs.
 */
private const val LINK_TYPE_MESSAGE_CENTER = "messageCenter"
private const val LINK_TYPE_CHANGE_EMAIL = "changeEmail"
private const val LINK_TYPE_NOTICE = "notice"
private const val LINK_TYPE_USER_PROFILE = "userProfile"
private const val LINK_TYPE_PROMOTION_DETAIL = "promotionDetail"
private const val LINK_TYPE_H5 = "h5"
private const val LINK_TYPE_NEWS = "news"
private const val LINK_TYPE_FLASH_NEWS_PAGE = "flashNewsPage"
private const val LINK_TYPE_STOCK = "stock"
private const val LINK_TYPE_SYMBOL_PAGE = "symbolPage"
private const val LINK_TYPE_STOCK_ORDER = "stockOrder"
private const val LINK_TYPE_LIVE_PAGE = "livepage"
private const val LINK_TYPE_DEPOSIT_HISTORY = "depositHistory"
private const val LINK_TYPE_LIQUIDATION_RISK_PAGE = "liquidationRiskPage"

/**
 * Build property keys whose presence in build.prop marks a ROM family in getSystemType; any single
 * key of a group is enough.
 */
private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
private const val KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
private const val KEY_EMUI_VERSION = "ro.build.version.emui"
private const val KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion"
/**
 * Results of getSystemType, which getPushSDKId turns into the numeric id passed to
 * reportNotificationOpened.
 */
private const val SYS_MIUI = "sys_miui"
private const val SYS_EMUI = "sys_emui"
private const val SYS_FLYME = "sys_flyme"
private const val SYS_OTHER = "sys_other"
private const val SYS_OPPO = "sys_oppo"

/**
 * Keys of the JSON object that handleOpenClickFromActivity reads from the intent's data URI.
 */
private const val KEY_MSGID = "msg_id"
private const val KEY_WHICH_PUSH_SDK = "rom_type"
private const val KEY_TITLE = "n_title"
private const val KEY_CONTENT = "n_content"
private const val KEY_EXTRAS = "n_extras"

/**
 * Shows a push that arrives in the foreground inside the app. It acts only when the top of the
 * stack is an Activity that passes isActive() and is not FlutterViewActivity. The extras must
 * parse into PushMessageExtra with a non-empty type other than TYPE_CMS_ACTIVITY_LINK, or nothing
 * is shown and the system notification stays.
 */
fun handleFrontDialog(intent: Intent?, notificationId: Int) {
    Timber.w("JPushUtil: handleFrontDialog")
    val top = Utils.topActivityOrApp
    if (top is Activity && top.isActive()) {
        if (top is FlutterViewActivity) {
            return
        }
        intent?.extras?.let {
            val title = it.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
            val content = it.getString("cn.jpush.android.ALERT")
            val extra = it.getString("cn.jpush.android.EXTRA")
            // A null parse result skips everything below, including clearing the notification.
            val pushMessageExtra = GsonHelper.fromJson<PushMessageExtra>(extra, PushMessageExtra::class.java)
            if (pushMessageExtra != null) {
                Timber.w("JPushUtil: handleFrontDialog $pushMessageExtra")
                if (!TextUtils.isEmpty(pushMessageExtra.type) && pushMessageExtra.type != TYPE_CMS_ACTIVITY_LINK) {
                    // Order status messages that are not liquidation orders become a queued in-app
                    // message; liquidation order messages fall through to the dialog branch at the
                    // end.
                    if (pushMessageExtra.type == TYPE_ORDER_STATUS && !pushMessageExtra.isLiquidationOrderMessage()) {
                        val innerMsg = InnerMsg(title ?: "", content ?: "",
                            {
                                // The tap action re-parses extra in handleExtraToPushPage, so
                                // routing matches a tapped system notification, and it navigates
                                // from the activity captured when the push arrived.
                                if (!TextUtils.isEmpty(extra)) {
                                    handleExtraToPushPage(top, extra!!, title, content)
                                }
                            }
                        )
                        InnerNotificationModel.addMsg(innerMsg)
                        // The setting defaults to true when it was never stored, so the alarm
                        // plays unless the user turned it off.
                        if (DBUtil.getBoolean("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED", true)) {
                            SoundUtils.playAlarmOnDone(top)
                        }
                    } else if (pushMessageExtra.type == TYPE_ACTIVITY_LINK) {
                        // Queued like order messages, but with the extra true flag passed to
                        // InnerMsg and without the sound.
                        val innerMsg = InnerMsg(title ?: "",
                            content ?: "",
                                {
                                    if (!TextUtils.isEmpty(extra)) {
                                        handleExtraToPushPage(top, extra!!, title, content)
                                    }
                                }, true)
                            InnerNotificationModel.addMsg(innerMsg)
                    } else {
                            // All remaining types become a dialog; the two booleans tell
                            // InnerNotificationModel whether the type is TYPE_CMS_NEWS_VIDEO or
                            // TYPE_EMAIL_EXPIRY.
                            InnerNotificationModel.showDialog(pushMessageExtra.type == TYPE_CMS_NEWS_VIDEO, pushMessageExtra?.type == TYPE_EMAIL_EXPIRY, title ?: "", content ?: "",
                                {
                                    if (!TextUtils.isEmpty(extra)) {
                                        handleExtraToPushPage(top, extra!!, title, content)
                                    }
                                }
                        )
                    }
                    // Runs after any of the three branches, so the tray copy of a notification
                    // shown in-app is removed.
                    JPushInterface.clearNotificationById(top, notificationId)
                }
            }
        }
    }
}

/**
 * Handles a notification tap reported through a broadcast receiver. A missing notification id
 * reads as 0 from Bundle.getInt and is passed on as the message id for the open report. Nothing
 * happens when the extra JSON is null or empty.
 */
fun handleOpenClickFromReceiver(context: Context, intent: Intent?) {
    Timber.w("JPushUtil: handleOpenClickFromReceiver ${intent?.extras}")

    intent?.extras?.apply {
        val notificationId = getInt("cn.jpush.android.NOTIFICATION_ID")
        val extra = getString("cn.jpush.android.EXTRA")
        val title = getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
        val content = getString("cn.jpush.android.ALERT")
        if (!TextUtils.isEmpty(extra)) {
            // This intent carries no rom_type, so the ROM id is computed from the device itself.
            val whichPushSDK = getPushSDKId(getSystemType())

            if (!TextUtils.isEmpty(extra)) {
                handleOpenClick(
                    context,
                    title, content, extra, notificationId.toString(), whichPushSDK.toByte()
                )
                Timber.w("JPushUtil: handleOpenClickFromReceiver $extra")
            }
        }
    }
}

/**
 * Handles a tap that launches an activity whose data URI string is a JSON object with the KEY_*
 * fields. optString and optInt turn missing keys into empty strings or 0, so a missing rom_type
 * reports id 0. A parse exception is only logged and the activity stays open. With non-empty
 * extras and an active activity, it routes and then finishes the activity so it does not remain in
 * the back stack.
 */
fun handleOpenClickFromActivity(activity: Activity, intent: Intent?) {
    Timber.w("JPushUtil: handleOpenClickFromActivity")
    if (intent != null) {
        val uri = intent.data
        if (uri != null) {
            val content = uri.toString()
            if (!TextUtils.isEmpty(content)) {
                Timber.w("JPushUtil: msg content is + $content")
                try {
                    val jsonObject = JSONObject(content)
                    val msgId = jsonObject.optString(KEY_MSGID)
                    val whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK)
                    val title = jsonObject.optString(KEY_TITLE)
                    val messageContent = jsonObject.optString(KEY_CONTENT)
                    val contentExtra = jsonObject.optString(KEY_EXTRAS)
                    if (!TextUtils.isEmpty(contentExtra) && activity.isActive()) {
                        handleOpenClick(activity, title, messageContent, contentExtra, msgId, whichPushSDK.toByte())
                        activity.finish()
                    }
                } catch (e: Exception) {
                    Timber.w("JPushUtil: parse notification error $e")
                }
            }
        }
    }
}

/**
 * Shared end of both tap paths: opens the home screen with title, content and extras wrapped in a
 * PushJumpExtra, then reports the open to JPush with msgId and the ROM id; the report is sent even
 * when extras is null.
 */
private fun handleOpenClick(
    context: Context,
    title: String?,
    content: String?,
    extras: String?,
    msgId: String,
    whichPushSDK: Byte
) {
    Timber.w("JpushUtil: handleOpenClick, title: $title  content: $content extras: $extras")
    extras?.also {
        openHomeActivity(context, PushJumpExtra(title, content, it))
    }
    // 上报点击事件
    JPushInterface.reportNotificationOpened(context, msgId, whichPushSDK)
}

/**
 * Opens the screen named by the push extras. It needs an active activity and a parse in which both
 * type and linkType are non-empty; type is checked here but not used for routing. For example,
 * linkType "stockOrder" with linkAddr "123" opens order 123, using the OB detail screen when
 * AuthModel.isMarsco() is true.
 */
fun handleExtraToPushPage(
    activity: Activity,
    extra: String,
    title: String?,
    content: String?
) {
    if (!activity.isActive()) {
        return
    }

    val pushMessageExtra: PushMessageExtra =
        GsonHelper.fromJson(extra, PushMessageExtra::class.java) ?: return
    if (pushMessageExtra.type.isNullOrEmpty() ||
        pushMessageExtra.linkType.isNullOrEmpty()
    ) {
        return
    }
    Timber.w("JpushUtil: handleExtra $pushMessageExtra")
    when (pushMessageExtra.linkType) {
        LINK_TYPE_MESSAGE_CENTER -> {
            openMessageCenterActivity(activity)
        }
        LINK_TYPE_CHANGE_EMAIL -> {
            openPasswordActivity(activity, "modifyEmail")
        }
        LINK_TYPE_NOTICE -> {
            val id = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(id)) {
                NoticeDetailDialog.showNoticeDetail(activity, id)
            }
        }
        LINK_TYPE_USER_PROFILE -> {
            // When isMarsco() is false, this link opens nothing.
            if (AuthModel.isMarsco()) {
                openOBAccountActivity(activity)
            }
        }
        LINK_TYPE_PROMOTION_DETAIL -> {
            val linkExtra = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(linkExtra)) {
                FlutterModel.openPromotionDetailPage(activity, linkExtra)
            }
        }
        LINK_TYPE_H5 -> {
            val linkExtra = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(extra)) {
                openHtmlActivity(activity, linkExtra)
            }
        }
        LINK_TYPE_NEWS -> {
            val linkExtra = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(extra)) {
                openHtmlActivity(activity, url = linkExtra)
            }
        }
        LINK_TYPE_FLASH_NEWS_PAGE -> {
            openShortNewsActivity(activity)
        }
        LINK_TYPE_STOCK -> {
            val symbol = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(symbol)) {
                openContractDetailActivity(activity, symbol)
            }
        }
        LINK_TYPE_SYMBOL_PAGE -> {
            val linkExtra = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(linkExtra)) {
                openContractDetailActivity(activity, linkExtra)
            }
        }
        LINK_TYPE_STOCK_ORDER -> {
            // Only emptiness of linkAddr is checked, so a non-numeric value such as "abc" becomes
            // order id 0 and is still opened.
            val orderId = pushMessageExtra.linkAddr?.toLongOrNull() ?: 0
            if (!TextUtils.isEmpty(pushMessageExtra.linkAddr)) {
                if (AuthModel.isMarsco()) {
                    openTradeOBOrderDetailActivity(activity, orderId)
                } else {
                    openTradeOrderDetailActivity(activity, orderId)
                }
            }
        }
        LINK_TYPE_LIVE_PAGE -> {
            val linkExtra = pushMessageExtra.linkAddr
            if (!TextUtils.isEmpty(linkExtra)) {
                openLiveVideoActivity(activity, linkExtra)
            }
        }
        LINK_TYPE_DEPOSIT_HISTORY -> {
            if (AuthModel.isMarsco()) {
                openOBTransferHistoryActivity(activity)
            } else {
                openDepositWithdrawalRecordActivity(activity)
            }
        }
        // Title and content come from the notification rather than from the extras, and null
        // becomes an empty string.
        LINK_TYPE_LIQUIDATION_RISK_PAGE -> {
            openMessageLoadingPageActivity(activity, title ?: "", content ?: "")
        }
    }

    // The click is reported only when needPushStat is exactly the string "true" and messageId is
    // non-null, after navigation, whichever branch ran.
    if (pushMessageExtra.needPushStat == "true") {
        pushMessageExtra.messageId?.let {
            pushClick(it)
        }
    }
}

/**
 * Posts the push id to the community service on the io scheduler and logs the outcome on the ui
 * scheduler; a failure is only logged and not retried.
 */
private fun pushClick(id: String) {
    MyApplication.appComponent.serviceManager().communityService.pushClick(
        hashMapOf("pushId" to id)
    ).subscribeOn(MyApplication.appComponent.schedulerProvider().io())
        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
        .subscribe({
            Timber.w("pushClick success")
        }, {
            Timber.w("pushClick fail ${it.message}")
        })
}

/**
 * 获取唯一id，标识rom类型，以便jpush进行处理
 */
private fun getPushSDKId(whichPushSDK: String): Int {
    // For example SYS_OPPO gives 4; SYS_OTHER and any unknown string give 0, the same id as
    // "jpush".
    return when (whichPushSDK) {
        SYS_MIUI -> 1
        SYS_EMUI -> 2
        SYS_FLYME -> 3
        SYS_OPPO -> 4
        "fcm" -> 8
        "jpush" -> 0
        else -> 0
    }
}

/**
 * 获取系统类型
 *
 * sys_miui:小米系统
 * sys_emui:华为系统
 * sys_other:其他Android系统
 */
private fun getSystemType(): String {
    // Detection order is SYS_MIUI keys, then SYS_EMUI keys, then the display id read by
    // reflection, then the manufacturer name below.
    var result = SYS_OTHER
    var stream: FileInputStream? = null

    try {
        val props = Properties()
        // Reads build.prop from the system root directory; if it cannot be read, the catch sets
        // SYS_OTHER and the manufacturer fallback decides.
        stream = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
        props.load(stream)
        result = if (props.getProperty(KEY_MIUI_VERSION_CODE, null) != null
            || props.getProperty(KEY_MIUI_VERSION_NAME, null) != null
            || props.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null
        ) {
            SYS_MIUI
        } else if (props.getProperty(KEY_EMUI_API_LEVEL, null) != null
            || props.getProperty(KEY_EMUI_VERSION, null) != null
            || props.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null
        ) {
            SYS_EMUI
        } else {
            // Lowercasing with Locale.US makes the match case-insensitive whatever the device
            // locale; the empty default from getSystemProperty gives SYS_OTHER.
            if (getMeizuFlymeOSFlag().lowercase(Locale.US).contains("flyme")) {
                SYS_FLYME
            } else {
                SYS_OTHER
            }
        }
    } catch (e: Exception) {
        Timber.e("getSystemType failed ${e.message}")
        result = SYS_OTHER
    } finally {
        // Closing in finally releases the stream whether loading succeeded or threw; a close
        // failure is only logged.
        try {
            stream?.close()
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    // 读取不到系统标识时，按厂商名判断
    val lowerCase = Build.MANUFACTURER.lowercase(Locale.US)
    // Only a SYS_OTHER result is replaced, so a property match always wins over the manufacturer.
    // A device with none of the keys whose manufacturer contains one of the three names gets that
    // family's constant, and any other device stays SYS_OTHER.
    if (result == SYS_OTHER) {
        when {
            lowerCase.contains("xiaomi") -> {
                return SYS_MIUI
            }
            lowerCase.contains("huawei") -> {
                return SYS_EMUI
            }
            lowerCase.contains("meizu") -> {
                return SYS_FLYME
            }
        }
    }
    return result
}

/**
 * 调用SystemProperties.get()获取魅族系统标识。
 */
private fun getMeizuFlymeOSFlag(): String {
    // Returns an empty string when the property is unset or the reflective call fails.
    return getSystemProperty("ro.build.display.id", "")
}

/**
 * 通过反射调用 android.os.SystemProperties.get()
 */
private fun getSystemProperty(propName: String, defaultString: String): String {
    // SystemProperties is not public SDK API, so it is called by reflection. Passing classType as
    // the receiver works because get is static. Any failure, including a non-String result failing
    // the cast, is logged and returns defaultString.
    var value: String
    try {
        val classType = Class.forName("android.os.SystemProperties")
        val getMethod: Method = classType.getMethod("get", String::class.java, String::class.java)
        value = getMethod.invoke(classType, propName, defaultString) as String
    } catch (e: Exception) {
        value = defaultString
        Timber.e(e)
    }
    return value
}
