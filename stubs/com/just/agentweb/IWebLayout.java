// Stand-in for AgentWeb 4.x: a layout holding the WebView to wrap (see AgentWeb.java).
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
