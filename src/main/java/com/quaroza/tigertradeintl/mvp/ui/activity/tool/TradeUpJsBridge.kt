/*
 * Lets JavaScript in a WebView call into the app: it reads the access token, device id and version
 * info, opens native screens, toggles host UI features and starts share flows. The three getters
 * and jsEnableWebViewFullScreen run on the calling thread; most other methods post their work to
 * the UI thread through Utils.runOnUiThread before touching the activity or listener.
 * Host-specific behaviour goes through OnTradeUpJsBridgeListener. That listener keeps the
 * H5ShareData stored by updateData, which share reads back later, and it receives the JavaScript
 * callback names parsed from JSON arguments.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.app.model.share.FacebookShare
import com.quaroza.tigertradeintl.app.model.share.MoreShare
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.model.share.TwitterShare
import com.quaroza.tigertradeintl.app.model.share.WechatShare
import com.quaroza.tigertradeintl.app.utils.decodeBase64
import com.quaroza.tigertradeintl.app.utils.getDeviceId
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.showH5ShareBottomDialog
import com.quaroza.tigertradeintl.app.utils.isMailClientPresent
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivityForResult
import com.quaroza.tigertradeintl.mvp.ui.openSignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openSystemBrowser
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class TradeUpJsBridge(
        val fragmentActivity: FragmentActivity,
        val onTradeUpJsBridgeListener: OnTradeUpJsBridgeListener
) {

    @JavascriptInterface
    fun jsEnableWebViewFullScreen(enable: String?) {
        // Forwarded directly with no UI-thread hop, so the listener's implementation runs on the
        // JavaScript bridge thread.
        onTradeUpJsBridgeListener.jsEnableWebViewFullScreen(enable)
    }

    @JavascriptInterface
    fun getAccessToken(): String {
        Timber.w("TradeUpJsBridge getAccessToken")
        // Returned synchronously to the page as a plain string.
        return AuthModel.getAccessToken()
    }

    @JavascriptInterface
    fun getDeviceID(): String {
        Timber.w("TradeUpJsBridge getDeviceID ${getDeviceId()}")
        // getDeviceId() is evaluated twice, once for the log and once for the returned value.
        return getDeviceId()
    }

    @JavascriptInterface
    fun quit() {
        Timber.w("TradeUpJsBridge quit")
        // Finishing is posted to the UI thread and guarded by isActive(), so the activity is
        // finished only when that check passes.
        Utils.runOnUiThread {
            if (fragmentActivity.isActive()) {
                fragmentActivity.finish()
            }
        }
    }

    @JavascriptInterface
    fun doStuff() {
        Timber.w("TradeUpJsBridge doStuff")
        Utils.runOnUiThread {
            onTradeUpJsBridgeListener.doStuff()
        }
    }

    @JavascriptInterface
    fun goNativePage(pathName: String) {
        Timber.w("TradeUpJsBridge goNativePage $pathName")
        Utils.runOnUiThread {
            // Prefixes are tested in order and the first match wins; a path matching none of them
            // is ignored without any feedback to the page.
            when {
                pathName.startsWith("/ib_openaccount") -> {
                    openOpenAccountGuideActivity(fragmentActivity)
                }
                pathName.startsWith("/loginPageFromInviteAct") -> {
                    // invite stays null when the path has no invite parameter or parsing throws;
                    // the sign guide is still opened in that case.
                    var invite: String? = null
                    try {
                        // Prefix a dummy host so the query parameters of the path can be parsed
                        val fakeUrl = "https://www.brokerly.example$pathName"
                        val uri: Uri = Uri.parse(fakeUrl)
                        invite = uri.getQueryParameter("invite")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // The sign guide opens and the invitation setting is recorded before this
                    // activity finishes, so the web page is closed behind the new screen.
                    openSignGuideActivity(fragmentActivity)
                    BranchModel.setInvitationUrlAfterSignUpEnable(true, invite)
                    if (fragmentActivity.isActive()) {
                        fragmentActivity.finish()
                    }
                }
                pathName.startsWith("/rewardsCenter") -> {
                    FlutterModel.openRewardsCenterPage(fragmentActivity)
                }
                pathName.startsWith("/myRewards") -> {
                    FlutterModel.openMyRewardsPage(fragmentActivity)
                }
                pathName.startsWith("/promotionDetail") -> {
                    try {
                        var activityNumber: String? = null
                        // Manual query parsing: only the text after the first "?" is read, pairs
                        // are split on "&" and "=", values are not URL-decoded, and a repeated key
                        // keeps its last value. "/promotionDetail?activityNumber=42&x=1" yields
                        // "42". A matching key with no "=" makes p2[1] throw, and the catch then
                        // opens nothing.
                        val p1 = pathName.split("?")
                        if (p1.size > 1) {
                            p1[1].split("&").forEach {
                                val p2 = it.split("=")
                                if (p2[0] == "activityNumber") {
                                    activityNumber = p2[1]
                                }
                            }
                        }
                        // Nothing opens when activityNumber is absent.
                        activityNumber?.let {
                            FlutterModel.openPromotionDetailPage(fragmentActivity, it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                pathName.startsWith("/home/watchlist") -> {
                    // The four /home paths map to tab indices 0 to 3: watchlist, discovery, trade,
                    // me.
                    openHomeActivity(fragmentActivity, initPageIndex = 0)
                }
                pathName.startsWith("/home/discovery") -> {
                    openHomeActivity(fragmentActivity, initPageIndex = 1)
                }
                pathName.startsWith("/home/trade") -> {
                    openHomeActivity(fragmentActivity, initPageIndex = 2)
                }
                pathName.startsWith("/home/me") -> {
                    openHomeActivity(fragmentActivity, initPageIndex = 3)
                }
                // Uses the same query parsing as promotionDetail; the symbol value is passed on
                // exactly as written in the path.
                pathName.startsWith("/stock") -> {
                    try {
                        var symbol: String? = null
                        val p1 = pathName.split("?")
                        if (p1.size > 1) {
                            p1[1].split("&").forEach {
                                val p2 = it.split("=")
                                if (p2[0] == "symbol") {
                                    symbol = p2[1]
                                }
                            }
                        }
                        symbol?.let {
                            openContractDetailActivity(fragmentActivity, it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                pathName.startsWith("/totalViewIntroduce") -> {
                    FlutterModel.openLv2TotalViewIntroducePage(fragmentActivity)
                }
                pathName.startsWith("/orderDetail") -> {
                    try {
                        var id: String? = null
                        val p1 = pathName.split("?")
                        if (p1.size > 1) {
                            p1[1].split("&").forEach {
                                val p2 = it.split("=")
                                if (p2[0] == "id") {
                                    id = p2[1]
                                }
                            }
                        }
                        id?.let {
                            // An id that is not numeric, such as "abc", becomes 0L instead of
                            // skipping the screen.
                            openTradeOBOrderDetailActivity(fragmentActivity, it.toLongOrNull() ?: 0L)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun enableNativeShare(enable: Boolean) {
        Timber.w("TradeUpJsBridge enableNativeShare $enable")
        // The listener decides how the host shows or hides its native share entry.
        Utils.runOnUiThread {
            onTradeUpJsBridgeListener.enableNativeShare(enable)
        }
    }

    @JavascriptInterface
    fun enableNativeReload(enable: Boolean) {
        Timber.w("TradeUpJsBridge enableNativeReload $enable")
        // Same pattern as enableNativeShare, applied to the native reload control.
        Utils.runOnUiThread {
            onTradeUpJsBridgeListener.enableNativeReload(enable)
        }
    }

    @JavascriptInterface
    fun getAlertMessage(alertMessage: String) {
        Timber.w("TradeUpJsBridge getAlertMessage $alertMessage")
        Utils.runOnUiThread {
            // The raw message string is handed over unparsed.
            onTradeUpJsBridgeListener.getAlertMessage(alertMessage)
        }
    }

    @JavascriptInterface
    fun needCloseConfirm(jsonCallback: String) {
        Timber.w("TradeUpJsBridge needCloseConfirm $jsonCallback")
        Utils.runOnUiThread {
            try {
                // The argument must be a JSON object. Invalid JSON is logged and the listener is
                // not called. A missing "success" key passes an empty string, because optString
                // defaults to "".
                val json = JSONObject(jsonCallback)
                onTradeUpJsBridgeListener.needCloseConfirm(json.optString("success"))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun hideCloseConfirm() {
        Timber.w("TradeUpJsBridge hideCloseConfirm")
        Utils.runOnUiThread {
            // Lets the page undo a confirmation it requested earlier through needCloseConfirm.
            onTradeUpJsBridgeListener.hideCloseConfirm()
        }
    }

    @JavascriptInterface
    fun updateData(jsonString: String) {
        Timber.w("TradeUpJsBridge updateData $jsonString")
        // The emptiness check runs on the bridge thread, so an empty payload never schedules UI
        // work.
        if (TextUtils.isEmpty(jsonString)) return
        Utils.runOnUiThread {
            try {
                val json = JSONObject(jsonString)
                val callback = json.optString("success")
                // Missing keys become empty strings through optString, so share data fields are
                // never null here.
                val shareData = H5ShareData(
                        shareTitle = json.optString("title"),
                        shareDesc = json.optString("desc"),
                        shareImg = json.optString("img"),
                        shareUrl = json.optString("url"))
                // validateUrl receives the current WebView URL and runs before the listener stores
                // the data, so share() later reads the data as it stands after this call.
                shareData.validateUrl(onTradeUpJsBridgeListener.getWebViewUrl())
                onTradeUpJsBridgeListener.updateData(shareData)
                // Only a success callback name is registered; the fail name is null.
                onTradeUpJsBridgeListener.updateCallbackFunction(callback, null)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun share(jsonArrayString: String) {
        Timber.w("TradeUpJsBridge share $jsonArrayString")
        Utils.runOnUiThread {
            // An empty argument or the literal text "undefined" falls back to the stored share
            // data. That data is shown in the bottom share dialog, and only when its URL is
            // non-empty.
            if (TextUtils.isEmpty(jsonArrayString) || "undefined" == jsonArrayString) {
                val data = onTradeUpJsBridgeListener.getH5ShareData()
                val shareUrl = data?.shareUrl ?: ""
                if (!TextUtils.isEmpty(shareUrl)) {
                    fragmentActivity.supportFragmentManager.showH5ShareBottomDialog(
                            shareUrl, data?.shareTitle, data?.shareDesc)
                }
                return@runOnUiThread
            }
            try {
                val platformList = mutableListOf<String>()
                // Entries are converted with toString(), so non-string array elements become their
                // text form.
                val jsonArray = JSONArray(jsonArrayString)
                for (i in 0 until jsonArray.length()) {
                    Timber.w("TradeUpJsBridge share ${jsonArray.get(i)}")
                    platformList.add(jsonArray.get(i).toString())
                }
                val data = onTradeUpJsBridgeListener.getH5ShareData()
                val shareUrl = data?.shareUrl ?: ""
                // Without a stored share URL, nothing is shared, whichever platforms were
                // requested.
                if (TextUtils.isEmpty(shareUrl)) {
                    return@runOnUiThread
                }
                val shareDesc = data?.shareDesc ?: "Brokerly"
                val shareTitle = data?.shareTitle ?: "Brokerly"
                // Only one platform is used, chosen by fixed priority: Facebook, Twitter, Wechat,
                // WechatTimeline, then More. For example ["More","Twitter"] shares to Twitter
                // only, and unrecognised names do nothing.
                if (platformList.contains("Facebook")) {
                    FacebookShare.shareToFacebookH5(fragmentActivity, shareUrl)
                } else if (platformList.contains("Twitter")) {
                    TwitterShare.shareToTwitterH5(fragmentActivity, shareUrl, shareDesc)
                } else if (platformList.contains("Wechat")) {
                    WechatShare.shareToWechatH5(fragmentActivity, shareUrl, shareTitle, shareDesc)
                } else if (platformList.contains("WechatTimeline")) {
                    WechatShare.shareToMomentsH5(fragmentActivity, shareUrl, shareTitle, shareDesc)
                } else if (platformList.contains("More")) {
                    MoreShare.shareToMoreH5(fragmentActivity, shareUrl)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun sharePicFromData(picBase64: String, jsonCallback: String?) {
        Timber.w("TradeUpJsBridge sharePicFromData pic Base64 length: ${picBase64.length} $jsonCallback")
        Utils.runOnUiThread {
            try {
                // When decoding yields no bitmap, nothing is saved or shared, but the callbacks
                // below are still registered.
                val bitmap = picBase64.decodeBase64()
                if (null != bitmap) {
                    // On a successful save, the file path is wrapped in a one-element list and
                    // serialised to a JSON array for the picture share screen. The "platform"
                    // extra that screen returns is forwarded to shareCallback.
                    ShareModel.saveBitmap(object : ShareModel.OnShareListener {
                        override fun saveBitmapSuccess(filePath: String) {
                            val filePathList: MutableList<String> = mutableListOf()
                            filePathList.add(filePath)
                            val json = GsonHelper.toJson(filePathList)
                            if (null != json) {
                                openPicShareActivityForResult(fragmentActivity, json) {
                                    val platform = it.getStringExtra("platform")
                                    if (null != platform) {
                                        Timber.w("TradeUpJsBridge sharePicFromData callback $platform")
                                        onTradeUpJsBridgeListener.shareCallback(platform)
                                    }
                                }
                            }
                        }

                        // A failed save is ignored and the page is not told.
                        override fun saveBitmapFail(msg: String) {}

                    }, bitmap)
                }
                // Callback names are registered right after the save is started, not after it
                // finishes. An invalid jsonCallback throws here and is logged.
                jsonCallback?.let {
                    val json = JSONObject(jsonCallback)
                    onTradeUpJsBridgeListener.updateCallbackFunction(json.optString("success"), json.optString("fail"))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun shareMessage(content: String) {
        Timber.w("TradeUpJsBridge shareMessage $content")
        // Single-argument overload so pages can call shareMessage without callback JSON; it
        // delegates with a null callback.
        shareMessage(content, null)
    }

    @JavascriptInterface
    fun shareMessage(content: String, jsonCallback: String?) {
        Timber.w("TradeUpJsBridge shareMessage $content $jsonCallback")
        Utils.runOnUiThread {
            try {
                // The empty "smsto:" URI leaves the recipient blank and puts the content into the
                // sms_body extra. If no app handles it, startActivity throws and the callback
                // below is never registered.
                val uri = Uri.parse("smsto:")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra("sms_body", content)
                fragmentActivity.startActivity(intent)

                // Callbacks are registered only after the SMS screen was started without an
                // exception.
                jsonCallback?.let {
                    val json = JSONObject(jsonCallback)
                    onTradeUpJsBridgeListener.updateCallbackFunction(json.optString("success"), json.optString("fail"))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun shareEmail(subject: String, content: String) {
        Timber.w("TradeUpJsBridge shareEmail $subject $content")
        // Overload without callback JSON, delegating with null.
        shareEmail(subject, content, null)
    }

    @JavascriptInterface
    fun shareEmail(subject: String, content: String, jsonCallback: String?) {
        Timber.w("TradeUpJsBridge shareEmail $subject $content $jsonCallback")
        Utils.runOnUiThread {
            try {
                // Checked before building intents, so devices without a mail client get a toast
                // and no callback registration.
                val mailClientPresent = fragmentActivity.isMailClientPresent()
                if (!mailClientPresent) {
                    ToastUtil.showToast(R.string.mail_share_not_support.getCompatString())
                    return@runOnUiThread
                }
                val selectorIntent = Intent(Intent.ACTION_SENDTO)
                selectorIntent.data = Uri.parse("mailto:")
                // ACTION_SEND_MULTIPLE carries the subject and text, while the mailto:
                // ACTION_SENDTO selector limits the chooser to email apps. The URI grant flags are
                // set even though no attachment URIs are added.
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, content)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.selector = selectorIntent
                fragmentActivity.startActivity(intent)
                // Reached only after startActivity returned without an exception.
                jsonCallback?.let {
                    val json = JSONObject(jsonCallback)
                    onTradeUpJsBridgeListener.updateCallbackFunction(json.optString("success"), json.optString("fail"))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun shareEmailV2(config: String?, jsonCallback: String?) {
        Timber.w("TradeUpJsBridge shareEmailV2 $config $jsonCallback")
        Utils.runOnUiThread {
            try {
                // A null config or JSON that Gson maps to null ends the call silently, without a
                // toast or callback.
                config ?: return@runOnUiThread
                val shareEmailData = GsonHelper.fromJson(config, ShareEmailData::class.java) ?: return@runOnUiThread
                val mailClientPresent = fragmentActivity.isMailClientPresent()
                if (!mailClientPresent) {
                    ToastUtil.showToast(R.string.mail_share_not_support.getCompatString())
                    return@runOnUiThread
                }
                // The recipients list is copied into an array because EXTRA_EMAIL takes a String
                // array.
                val emails = Array(shareEmailData.recipients.size) { shareEmailData.recipients[it] }
                val selectorIntent = Intent(Intent.ACTION_SENDTO)
                selectorIntent.data = Uri.parse("mailto:")
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                // Unlike shareEmail, this version pre-fills the recipients from the parsed config.
                intent.putExtra(Intent.EXTRA_EMAIL, emails)
                intent.putExtra(Intent.EXTRA_SUBJECT, shareEmailData.subject)
                intent.putExtra(Intent.EXTRA_TEXT, shareEmailData.content)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.selector = selectorIntent
                fragmentActivity.startActivity(intent)
                jsonCallback?.let {
                    val json = JSONObject(jsonCallback)
                    onTradeUpJsBridgeListener.updateCallbackFunction(json.optString("success"), json.optString("fail"))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @JavascriptInterface
    fun getVersions(): String {
        // Built and returned synchronously as a JSON object string with appVersion and
        // systemVersion keys. If a put throws, the keys added before it are still returned.
        val json = JSONObject()
        try {
            json.put("appVersion", getAppVersionName())
            json.put("systemVersion", Build.VERSION.RELEASE)
        } catch (e: Exception) {
            Timber.e(e)
        }
        Timber.w("TradeUpJsBridge getVersions $json")
        return json.toString()
    }

    @JavascriptInterface
    fun goOpenAccount() {
        Timber.w("TradeUpJsBridge goOpenAccount")
        Utils.runOnUiThread {
            // Opens the same screen as the "/ib_openaccount" path in goNativePage.
            openOpenAccountGuideActivity(fragmentActivity)
        }
    }

    @JavascriptInterface
    fun gotoDeposit() {
        Timber.w("TradeUpJsBridge gotoDeposit")
        Utils.runOnUiThread {
            // The deposit flow and any checks it makes are left to AuthModel.
            AuthModel.gotoDeposit(fragmentActivity)
        }
    }

    @JavascriptInterface
    fun goAppStore() {
        Timber.w("TradeUpJsBridge goAppStore")
        Utils.runOnUiThread {
            // Works like goOpenAccount: the action is posted to the UI thread and handed to
            // UpgradeModel with the current activity.
            UpgradeModel.skipToGooglePlay(fragmentActivity)
        }
    }

    @JavascriptInterface
    fun openUrlBySystemBrowser(url: String?) {
        Timber.w("TradeUpJsBridge openUrlBySystemBrowser")
        Utils.runOnUiThread {
            // A null url is passed through unchanged to openSystemBrowser.
            openSystemBrowser(fragmentActivity, url)
        }
    }

    @JavascriptInterface
    fun openInNewPage(url: String, title: String) {
        Timber.w("TradeUpJsBridge openInNewPage $url $title")
        Utils.runOnUiThread {
            // Opens the URL in a new in-app HTML screen with the given title, while this page
            // stays open.
            openHtmlActivity(fragmentActivity, url, title)
        }
    }
}
