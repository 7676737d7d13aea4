/*
 * A WebView that passes every scroll position change, new and old left and top, to an optional
 * listener after the base class handles it.
 */
package com.quaroza.tigertradeintl.widget.html

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports its scrolling to a listener.
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle) :
    WebView(context, attrs, defStyleAttr) {

    private var onWebViewScrollChangedListener: OnWebViewScrollChangedListener? = null

    fun setOnWebViewScrollChangedListener(listener: OnWebViewScrollChangedListener?) {
        onWebViewScrollChangedListener = listener
    }

    /**
     * A null listener set through the setter stops the reports.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onWebViewScrollChangedListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
