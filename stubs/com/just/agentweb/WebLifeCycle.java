// Stand-in for AgentWeb 4.x: passes the activity's life cycle to the WebView (see AgentWeb.java).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
