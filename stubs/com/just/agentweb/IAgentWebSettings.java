// Stand-in for AgentWeb 4.x: applies settings to the wrapped WebView (see AgentWeb.java).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings<?> toSetting(WebView webView);
}
