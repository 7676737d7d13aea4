/*
 * Connects a Flutter engine to native Android screens and services over a method channel named
 * "tradeup_plugin". Dart calls arrive in onMethodCall, which picks a branch by method name and
 * answers through the supplied Result, sometimes at once and sometimes later from a dialog,
 * verification or subscription callback. Traffic also runs the other way: openFlutterPage asks
 * Dart to show a route. The channel is created either by the engine's attach callback or by
 * registerWith, and only registerWith also sets the host activity, which the closing, payment and
 * status-bar branches need. Detaching clears both the channel and the activity.
 */
package com.quaroza.tigertradeintl.app.flutter.plugin

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.app.config.level2ActivityExtendLink
import com.quaroza.tigertradeintl.app.flutter.data.CommonConfiguration
import com.quaroza.tigertradeintl.app.flutter.data.FlutterRoute
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CustomFlutterError
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.bytes2Bitmap
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderRequest
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepEnableACHActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.widget.dialog.StripePayBottomDialog
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import timber.log.Timber
import java.lang.reflect.Type

class TradeUPPlugin : MethodChannel.MethodCallHandler,
        FlutterPlugin {

    /**
     * Host activity for this plugin. It is set only by registerWith and cleared on detach, so
     * after an engine-only attach closeFlutterPage replies false, placeOrder replies 3, and
     * setStatusBarLightMode does nothing.
     */
    private var activity: FlutterFragmentActivity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Delegates to the private overload so that the engine path and registerWith build the
        // channel the same way.
        onAttachedToEngine(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handler first stops the engine from dispatching to this instance. Once the
        // field is null, openFlutterPage's safe call turns it into a no-op.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        activity = null
    }

    private var methodChannel: MethodChannel? = null

    private fun onAttachedToEngine(messenger: BinaryMessenger) {
        // The Dart side must open a channel with this exact name, or no calls will pass in either
        // direction.
        val channel = MethodChannel(messenger, "tradeup_plugin")
        methodChannel = channel
        channel.setMethodCallHandler(this)
    }

    /**
     * Any exception thrown synchronously inside the dispatch becomes result.error. Exceptions
     * raised later, inside the verification, subscription or dialog callbacks, are not caught by
     * this try.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "closeFlutterPage" -> {
                    // The property is copied to a local because a mutable property cannot be
                    // smart-cast after the null check.
                    val activity = activity
                    // The true or false reply tells Dart whether the native page was actually
                    // finished.
                    if (activity != null && activity.isActive()) {
                        activity.finish()
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                }
                "openNativePage" -> {
                    // The route argument is a JSON string of a FlutterRoute, and its name selects
                    // the native screen to open.
                    val route = call.argument<String>("route") ?: return
                    val flutterRoute = GsonHelper.fromJson(route, FlutterRoute::class.java)
                    // If the JSON does not parse, or the name matches none of the constants,
                    // nothing is opened, but the empty-string reply below is still sent.
                    flutterRoute?.run {
                        Timber.w("TradeUPPlugin openNativePage $flutterRoute")
                        when (name) {
                            NATIVE_PAGE_OPEN_ACCOUNT_PAGE -> {
                                openOpenAccountGuideActivity(Utils.topActivityOrApp)
                            }
                            NATIVE_PAGE_DEPOSIT_PAGE -> {
                                AuthModel.gotoDeposit(Utils.topActivityOrApp)
                            }
                            NATIVE_PAGE_TRANSFER_FUNDS_WEB_PAGE -> {
                                val url = params?.get("url")?.toString() ?: ""
                                // The safe cast means only a real Boolean true takes the two-step
                                // path. A string such as "true" falls back to the plain web page.
                                val needTwoStepVerification = params?.get("needTwoStepVerification") as? Boolean
                                if (needTwoStepVerification == true) {
                                    openTwoStepEnableACHActivity(Utils.topActivityOrApp, url)
                                } else {
                                    openHtmlActivity(Utils.topActivityOrApp, url)
                                }
                            }
                            NATIVE_PAGE_CONTRACT_DETAIL_PAGE -> {
                                val symbol = params?.get("symbol")?.toString() ?: ""
                                // An empty or missing symbol opens nothing instead of showing a
                                // detail page with no contract.
                                if (!TextUtils.isEmpty(symbol)) {
                                    openContractDetailActivity(Utils.topActivityOrApp, symbol)
                                }
                            }
                            NATIVE_PAGE_OPEN_SEND_EMAIL_PAGE -> {
                                val emailUrl = params?.get("emailUrl")?.toString() ?: ""
                                val intent = Intent(Intent.ACTION_SENDTO)
                                // The address is appended directly to the mailto scheme, so a
                                // missing value gives a bare "mailto:" URI.
                                intent.data = Uri.parse("mailto:$emailUrl")
                                Utils.topActivityOrApp.startActivity(intent)
                            }
                            NATIVE_PAGE_OPEN_LV2_FREE_OFFER_WEB_PAGE -> {
                                openHtmlActivity(Utils.topActivityOrApp, level2ActivityExtendLink)
                            }
                            NATIVE_PAGE_WEBVIEW_PAGE -> {
                                val url = params?.get("url")?.toString() ?: ""
                                // A missing or non-Boolean isPdf value defaults to false.
                                val isPdf = params?.get("isPdf") as? Boolean ?: false
                                openHtmlActivity(Utils.topActivityOrApp, url, isPdf = isPdf)
                            }
                        }
                    }
                    // This reply is sent right after the launch attempt, so it does not report
                    // whether a page opened.
                    result.success("")
                }
                "logEvent" -> {
                    val name = call.argument<String>("name") ?: return
                    // Only the event name reaches analytics, and no event parameters are passed.
                    FirebaseAnalyticsModel.logEvent(name, null)
                    result.success("")
                }
                "getTradeToken" -> {
                    // 获取交易令牌
                    Utils.topActivityOrApp.verifyTradePwdOrFinger(true) {
                        // The reply is sent from inside the callback given to
                        // verifyTradePwdOrFinger, so the Dart future stays pending until that
                        // callback runs.
                        val model = AuthModel.getTradeToken()
                        result.success(model)
                    }
                }
                "isOpenAccount" -> {
                    result.success(AuthModel.isOpenAccount())
                }
                /**
                 * 当前用户是否已入金
                 */
                "isDeposit" -> {
                    result.success(AuthModel.isDeposit())
                }
                "getCommonConfiguration" -> {
                    // Builds a fresh configuration on every call and sends it as JSON. If
                    // serialisation returns null, an empty string is sent instead.
                    result.success(GsonHelper.toJson(CommonConfiguration.build()) ?: "")
                }
                "postException" -> {
                    // Missing arguments become empty strings, so an exception record is still
                    // produced. Dart always receives 0.
                    val crashMessage = call.argument<String>("crash_message") ?: ""
                    val crashDetail = call.argument<String>("crash_detail") ?: ""
                    Timber.w("postException $crashMessage $crashDetail")
                    FirebaseAnalyticsModel.recordException(CustomFlutterError(crashMessage, crashDetail))
                    result.success(0)
                }
                "placeOrder" -> {
                    val orderType = call.argument<String>("orderType") ?: return
                    val currency = call.argument<String>("currency") ?: return
                    val fee = call.argument<String>("fee") ?: return
                    val goodsList = call.argument<String>("goodsList") ?: return

                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds Good objects rather than plain maps.
                    val listType: Type = object : TypeToken<ArrayList<PlaceOrderRequest.Good>>() {}.type
                    val data: ArrayList<PlaceOrderRequest.Good>? = GsonHelper.fromJson(goodsList, listType)

                    val activity = activity
                    // The payment dialog needs the FlutterViewActivity's fragment manager; the
                    // reply comes from the dialog listener below, or is 3 if it cannot be shown.
                    if (data != null && activity is FlutterViewActivity) {
                        val dialog = StripePayBottomDialog.newInstance(orderType, currency, fee, data)
                        // Dart receives 1 for paid, 2 for cancelled and 3 for failed. The failure
                        // message passed to payFail is not forwarded.
                        dialog.setStripePayBottomDialogListenerListener(object : StripePayBottomDialog.OnStripePayBottomDialogListener {
                            override fun paySuccess() {
                                result.success(1)
                            }

                            override fun payCancel() {
                                result.success(2)
                            }

                            override fun payFail(msg: String) {
                                result.success(3)
                            }
                        })
                        // The reply is deferred until one of the listener methods fires.
                        dialog.show(activity.supportFragmentManager, "StripePayBottomDialog")
                    } else {
                        result.success(3)
                    }
                }
                "setStatusBarLightMode" -> {
                    val isLightMode = call.argument<Boolean>("isLightMode") ?: return
                    val activity = activity
                    if (activity is FlutterViewActivity) {
                       // Only a FlutterViewActivity host can change status-bar mode. Other hosts
                       // ignore the request, but "" is still returned.
                       activity.setLightMode(isLightMode)
                    }
                    result.success("")
                }
                "isIBUser" -> {
                    // The answer is the negation of isMarsco, so every non-Marsco account counts
                    // as an IB user.
                    result.success(!AuthModel.isMarsco())
                }
                "isRootPage" -> {
                    // The flag is only logged, and the reply is always true.
                    val isRootPage = call.argument<Boolean>("isRootPage") ?: return
                    Timber.w("TradeUPPlugin isRootPage $isRootPage")
                    result.success(true)
                }
                "refreshTotalViewPermissionExpireTime" -> {
                    // The reply waits for the account-status observable. On success it sends the
                    // expireAt read afterwards, which may be null. On error it also sends null, so
                    // Dart cannot tell a failure from an absent expiry.
                    AuthModel.getAccountStatusObservable().subscribe({
                        val maxExpireTimestamp = AuthModel.totalViewPermissionExpireTime?.expireAt
                        result.success(maxExpireTimestamp)
                    }, {
                        result.success(null)
                    })
                }
                "getCustomerId" -> {
                    val customerId = AuthModel.customerID
                    // A null customer ID is sent as an empty string.
                    result.success(customerId ?: "")
                }
                "shareImage" -> {
                    try {
                        val image: ByteArray? = call.argument<ByteArray>("image")
                        // Bytes that bitmap decoding cannot turn into a bitmap skip sharing
                        // entirely.
                        val book = bytes2Bitmap(image ?: return)
                        if (book != null) {
                            ShareModel.saveBitmap(object : ShareModel.OnShareListener {
                                // A failed save is ignored, so Dart is not told the share did not
                                // happen.
                                override fun saveBitmapFail(msg: String) {

                                }

                                override fun saveBitmapSuccess(filePath: String) {
                                    // The single saved path is wrapped in a one-element JSON
                                    // array, because the share screen is opened with a JSON list
                                    // of files.
                                    val imageFiles = GsonHelper.toJson(arrayListOf(filePath)) ?: return
                                    openPicShareActivity(Utils.topActivityOrApp, imageFiles)
                                }

                                // The multi-bitmap callbacks defer to the listener interface's
                                // defaults.
                                override fun saveBitmapsSuccess(filePaths: List<String>) {
                                    super.saveBitmapsSuccess(filePaths)
                                }

                                override fun saveBitmapsFail(msg: String) {
                                    super.saveBitmapsFail(msg)
                                }

                            }, book)
                        }
                    } catch (e: Exception) {
                        // Decoding or saving errors are only logged here, so the outer catch does
                        // not turn them into a channel error.
                        Timber.e(e)
                    }
                    // The reply does not wait for the bitmap to be saved or the share screen to
                    // open.
                    result.success("")
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // The error code is fixed text, the message is the failing method name, and the
            // details carry the exception.
            result.error("TradeUPPlugin Exception encountered", call.method, e)
        }
    }

    /**
     * Sends a route to Dart as a JSON string under "route". The Dart result is only logged and
     * never reaches the caller, and the call does nothing while no channel is attached.
     */
    fun openFlutterPage(flutterRoute: FlutterRoute) {
        methodChannel?.invokeMethod("openFlutterPage", hashMapOf("route" to GsonHelper.toJson(flutterRoute)), object : MethodChannel.Result {


            override fun notImplemented() {
                Timber.w("TradeUPPlugin openFlutterPage notImplemented")
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                Timber.w("TradeUPPlugin openFlutterPage error $errorCode $errorMessage $errorDetails")
            }

            override fun success(result: Any?) {
                Timber.w("TradeUPPlugin openFlutterPage success $result")
            }
        })
    }

    companion object {
        /**
         * These values are compared with FlutterRoute.name in openNativePage, so they must match
         * the strings the Dart side sends.
         */
        const val NATIVE_PAGE_OPEN_ACCOUNT_PAGE = "OpenAccountPage"
        const val NATIVE_PAGE_DEPOSIT_PAGE = "DepositPage"
        const val NATIVE_PAGE_TRANSFER_FUNDS_WEB_PAGE = "TransferFundsWebPage"
        const val NATIVE_PAGE_CONTRACT_DETAIL_PAGE = "ContractDetailPage"
        const val NATIVE_PAGE_OPEN_LV2_FREE_OFFER_WEB_PAGE = "Lv2FreeOfferWebPage"
        const val NATIVE_PAGE_OPEN_SEND_EMAIL_PAGE = "SendEmailPage"
        const val NATIVE_PAGE_WEBVIEW_PAGE = "WebViewPage"

        /**
         * Attaches a new plugin to the messenger and records the activity. This is the only path
         * that sets the activity. The returned instance is the one whose openFlutterPage reaches
         * this channel.
         */
        fun registerWith(messenger: BinaryMessenger, activity: FlutterFragmentActivity): TradeUPPlugin {
            val plugin = TradeUPPlugin()
            plugin.onAttachedToEngine(messenger)
            plugin.activity = activity
            return plugin
        }
    }

}
