// Stand-in for AgentWeb 4.x: asked before a page is granted a permission; true refuses it (see WebChromeClient.java).
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
