// Stand-in for AgentWeb 4.x's default client (see AgentWeb.java): the app's WebViewClient decides first; a
// link the WebView cannot load (another app's scheme) opens that app after asking, or is dropped when no app
// takes it and unknown links are intercepted.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DefaultWebClient extends android.webkit.WebViewClient {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "javascript", "data", "blob");

    private final Activity activity;
    private final WebViewClient delegate;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(Activity activity, WebViewClient delegate, boolean interceptUnknownUrl) {
        this.activity = activity;
        this.delegate = delegate;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) || openOtherApp(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) || openOtherApp(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    private boolean openOtherApp(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase(Locale.US))) {
            return false;
        }
        final Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return interceptUnknownUrl;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Open this link in another app?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /** How links for other apps open: after asking the user. */
    public enum OpenOtherPageWays {
        /**
         * This stub's enum has only ASK, while AgentWeb's OpenOtherPageWays also has DERECT and
         * DISALLOW, which open another app's link at once or never.
         */
        ASK
    }
}
