/*
 * Inflates the wrap-content web view layout for AgentWeb and returns it with its WebView. Both are
 * created once at construction and returned on each call, and inflating with a null parent drops
 * the root's XML layout parameters.
 */
package com.quaroza.tigertradeintl.widget.html

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import com.just.agentweb.IWebLayout
import com.quaroza.tigertradeintl.R

class WebWrapContentLayout(val context: Context) : IWebLayout<WebView, ViewGroup> {
    private val layout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_wrap_content_webview, null) as ViewGroup
    private val webView: WebView = layout.findViewById(R.id.webview)

    override fun getLayout(): ViewGroup = layout

    override fun getWebView(): WebView = webView
}
