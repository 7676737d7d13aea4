// Stand-in for AgentWeb 4.x's WebChromeClient (see AgentWeb.java): drives the progress indicator, and gives
// a page the camera or microphone it asks for when the app holds that permission and the permission
// interceptor does not refuse it.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebChromeClient extends android.webkit.WebChromeClient {
    Activity activity;
    BaseIndicatorView indicator;
    PermissionInterceptor permissionInterceptor;
    private boolean loading;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator == null) {
            return;
        }
        if (newProgress < 100) {
            if (!loading) {
                loading = true;
                indicator.show();
            }
            indicator.setProgress(newProgress);
        } else if (loading) {
            loading = false;
            indicator.setProgress(100);
            indicator.hide();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        List<String> granted = new ArrayList<>();
        for (String resource : request.getResources()) {
            String permission = PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) ? Manifest.permission.CAMERA
                    : PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) ? Manifest.permission.RECORD_AUDIO : null;
            if (permission != null && activity != null
                    && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    && (permissionInterceptor == null
                    || !permissionInterceptor.intercept(request.getOrigin().toString(), new String[]{permission}, resource))) {
                granted.add(resource);
            }
        }
        if (granted.isEmpty()) {
            request.deny();
        } else {
            request.grant(granted.toArray(new String[0]));
        }
    }

    /** The file chooser of WebViews before Android 5; later ones call onShowFileChooser. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }
}
