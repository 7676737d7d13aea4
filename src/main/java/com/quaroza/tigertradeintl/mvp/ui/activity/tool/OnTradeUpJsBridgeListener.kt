/*
 * Defines callbacks that a JS bridge can call on its host. Only getH5ShareData and getWebViewUrl
 * must be implemented; every other method defaults to doing nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

interface OnTradeUpJsBridgeListener {
    fun updateData(h5ShareData: H5ShareData) {}
    fun getH5ShareData(): H5ShareData?
    fun enableNativeShare(enable: Boolean) {}
    fun jsEnableWebViewFullScreen(enable: String?) {}
    fun updateCallbackFunction(successCallbackFunction: String?, failCallbackFunction: String?) {}
    fun shareCallback(platform: String) {}
    fun needCloseConfirm(needCloseConfirmFunction: String) {}
    fun hideCloseConfirm() {}
    fun enableNativeReload(enable: Boolean) {}
    fun doStuff() {}
    fun getAlertMessage(alertMessage: String) {}
    fun getWebViewUrl(): String?
}
