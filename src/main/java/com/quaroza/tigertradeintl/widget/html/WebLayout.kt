/*
 * Supplies AgentWeb with an inflated layout and the CustomWebView found inside it. Both are
 * created once at construction and returned on every call.
 */
package com.quaroza.tigertradeintl.widget.html

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import com.just.agentweb.IWebLayout
import com.quaroza.tigertradeintl.R

class WebLayout(val context: Context) : IWebLayout<WebView, ViewGroup> {
    private val layout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_webview, null) as ViewGroup
    private val webView: CustomWebView = layout.findViewById(R.id.webview)

    override fun getLayout(): ViewGroup = layout

    override fun getWebView(): CustomWebView = webView
}
