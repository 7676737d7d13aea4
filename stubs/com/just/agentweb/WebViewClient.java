// Stand-in for AgentWeb 4.x's WebViewClient (see AgentWeb.java): the app's client, consulted first by
// DefaultWebClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
