/*
 * Answers the web page's file-input requests with a system picker limited to images. The page's
 * callback is kept on NewsDetailActivity so that its result handler can answer it. The older
 * openFileChooser path stores a single-Uri callback in uploadMessage, and the newer
 * onShowFileChooser stores a Uri-array callback in uploadMessageAboveL. Both paths open the same
 * chooser.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.just.agentweb.WebChromeClient

/**
 * Lets the article page pick an image; NewsDetailActivity.onActivityResult hands the pick back.
 */
internal class NewsDetailWebChromeClient(private val activity: NewsDetailActivity) : WebChromeClient() {

    override fun openFileChooser(uploadFileCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        super.openFileChooser(uploadFileCallback, acceptType, capture)
        // The cast only makes the Uri type parameter nullable, so the callback fits the activity's
        // field.
        @Suppress("UNCHECKED_CAST")
        activity.uploadMessage = uploadFileCallback as ValueCallback<Uri?>?
        showFileChooser()
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?): Boolean {
        activity.uploadMessageAboveL = filePathCallback
        showFileChooser()
        // Returning true tells the WebView the request is handled and its callback will be
        // answered later.
        return true
    }

    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // The request code lets the activity's result handler tell this pick apart from its other
        // results.
        activity.startActivityForResult(Intent.createChooser(intent, ""), NewsDetailActivity.REQUEST_CODE_FILE_CHOOSER)
    }
}
