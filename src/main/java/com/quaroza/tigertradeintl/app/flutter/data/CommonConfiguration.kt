/*
 * Collects session tokens, network state, device details and app settings into one mutable data
 * class. The companion's build is the only constructor path shown, and it reads each source once
 * at call time. A configuration built earlier keeps its old values, so a new one must be built to
 * reflect later token, network or language changes.
 */
package com.quaroza.tigertradeintl.app.flutter.data

import android.os.Build
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getDeviceId
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx

data class CommonConfiguration(
    var accessToken: String,
    var tradeToken: String,
    var isTest: Boolean,
    var useUSTradeEnv: Boolean,
    var device: String,
    var deviceId: String,
    var osVer: String,
    var appVer: String,
    var appName: String,
    var vendor: String,
    var platform: String,
    var lang: String,
    var screenW: String,
    var screenH: String,
    var country: String,
    var hasHKStockTradePermission: Boolean,
    var uuid: String,
    var httpProxy: String?,
    var isDebug: Boolean
) {

    companion object {
        fun build(): CommonConfiguration {
            val accessToken = AuthModel.getAccessToken()
            // An expired trade token becomes an empty string rather than being passed on, while
            // the access token is taken without any expiry check.
            val tradeToken = if (AuthModel.isTradeTokenExpired()) "" else AuthModel.getTradeToken()
            // isTest is the inverse of NetworkModel.isOnline(), so it is true whenever that call
            // returns false.
            val isTest = !NetworkModel.isOnline()

            val model = Build.MODEL
            val deviceId = getDeviceId()
            val osVer = Build.VERSION.RELEASE
            // A null version name falls back to an empty string so the non-null appVer field can
            // be filled.
            val appVer = getAppVersionName() ?: ""
            val lang = LanguageUtil.getAppLanguage()
            // Pixel sizes are stored as decimal strings, for example a width of 1080 becomes
            // "1080".
            val screenW = getScreenWidthPx().toString()
            val screenH = getScreenHeightPx().toString()
            val country = "US"
            val hasHKStockTradePermission = AuthModel.haveHKStockTradePermission()
            val uuid = AuthModel.UUID

            val httpProxy = getProxy()

            // useUSTradeEnv, appName, vendor, platform, country and isDebug are fixed here and do
            // not depend on the device or account.
            return CommonConfiguration(
                accessToken = accessToken,
                tradeToken = tradeToken,
                isTest = isTest,
                useUSTradeEnv = true,
                device = model,
                deviceId = deviceId,
                osVer = osVer,
                appVer = appVer,
                appName = "tradeup",
                vendor = "Google Play",
                platform = "android",
                lang = lang,
                screenW = screenW,
                screenH = screenH,
                country = country,
                hasHKStockTradePermission = hasHKStockTradePermission,
                uuid = uuid,
                httpProxy = httpProxy,
                isDebug = false
            )
        }

        /**
         * Always returns null, so every configuration built here has a null httpProxy.
         */
        private fun getProxy(): String? {
            return null
        }
    }
}
