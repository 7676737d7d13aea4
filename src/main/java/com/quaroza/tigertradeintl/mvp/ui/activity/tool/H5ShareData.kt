package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.text.TextUtils

/**
 * 分享参数包装类,js bridge 调用后将数据记录到这个类里
 */
data class H5ShareData(
        val shareTitle: String?,
        val shareDesc: String?,
        val shareImg: String?,
        var shareUrl: String?
) {

    /**
     * Only absolute http or https URLs count; null, empty or any other scheme fails.
     */
    private fun isNormalUrl(url: String?) = !TextUtils.isEmpty(url) && (url!!.startsWith("http://") || url.startsWith("https://"))

    /**
     * A missing or non-http share URL falls back to the WebView's URL; a valid one is kept.
     */
    fun validateUrl(webViewUrl: String?) = if (!isNormalUrl(shareUrl)) {
        shareUrl = webViewUrl
    } else {

    }
}
