// Stand-in for AgentWeb 4.x: gives the wrapped WebView (see AgentWeb.java).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
