// Stand-in for AgentWeb 4.x's default settings (see AgentWeb.java): JavaScript (the pages' bridge), DOM
// storage and file access (pages from the app's assets).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgentWebSettingsImpl implements IAgentWebSettings<WebSettings> {
    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        return this;
    }
}
