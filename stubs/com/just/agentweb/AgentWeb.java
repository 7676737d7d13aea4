// Stand-in for AgentWeb 4.x (com.just.agentweb), not served: a WebView wrapper. The builder puts the web
// layout (or a plain WebView) and the progress indicator into the parent, applies the settings, installs the
// clients and JavaScript interfaces; links for other apps go through DefaultWebClient.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    private final WebView webView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(Builder builder) {
        View webContainer;
        if (builder.webLayout != null) {
            webContainer = builder.webLayout.getLayout();
            webView = builder.webLayout.getWebView();
        } else {
            webView = new WebView(builder.activity);
            webContainer = webView;
        }
        final FrameLayout frame = new FrameLayout(builder.activity);
        frame.addView(webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator != null) {
            frame.addView(builder.indicator, builder.indicator.offerLayoutParams());
        }
        builder.parent.addView(frame, builder.layoutParams);
        (builder.settings != null ? builder.settings : AgentWebSettingsImpl.getInstance()).toSetting(webView);
        WebChromeClient chromeClient = builder.chromeClient != null ? builder.chromeClient : new WebChromeClient();
        chromeClient.activity = builder.activity;
        chromeClient.indicator = builder.indicator;
        chromeClient.permissionInterceptor = builder.permissionInterceptor;
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new DefaultWebClient(builder.activity, builder.viewClient, builder.interceptUnknownUrl));
        for (Map.Entry<String, Object> entry : builder.javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        webCreator = () -> webView;
        webLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                // Only the WebView is resumed here, unlike AgentWeb's default life cycle, which
                // also calls resumeTimers.
                webView.onResume();
            }

            @Override
            public void onPause() {
                // Only the WebView is paused here, while AgentWeb's default life cycle also calls
                // pauseTimers, which stops JavaScript timers in every WebView of the process.
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                ((ViewGroup) frame.getParent()).removeView(frame);
                // AgentWeb's default life cycle also clears the WebView before destroying it,
                // while here it is only detached and destroyed.
                webView.destroy();
            }
        };
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** With DEFAULT_CHECK each JavaScript interface is added as given (only its @JavascriptInterface methods reach the page). */
    public enum SecurityType {
        DEFAULT_CHECK
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private IWebLayout<?, ?> webLayout;
        private IAgentWebSettings<?> settings;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;
        private PermissionInterceptor permissionInterceptor;
        private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();
        private boolean interceptUnknownUrl;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setWebLayout(IWebLayout<?, ?> webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient viewClient) {
            this.viewClient = viewClient;
            return this;
        }

        /**
         * The argument is ignored, as DEFAULT_CHECK is the only value here, while AgentWeb also
         * has STRICT_CHECK.
         */
        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        /** Links for other apps are opened after asking the user (the only way offered). */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object object) {
            javascriptInterfaces.put(name, object);
            return this;
        }

        /** Links that no app and no WebView can open are dropped instead of loaded. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    public static class PreAgentWeb {
        private final Builder builder;
        private AgentWeb agentWeb;

        private PreAgentWeb(Builder builder) {
            this.builder = builder;
        }

        /** Builds the web view into its parent, once. */
        public PreAgentWeb ready() {
            if (agentWeb == null) {
                agentWeb = new AgentWeb(builder);
            }
            return this;
        }

        public AgentWeb get() {
            ready();
            return agentWeb;
        }

        public AgentWeb go(String url) {
            ready();
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
