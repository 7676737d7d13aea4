// Stand-in for the Flutter embedding's activity (see io/flutter/plugin/common/BinaryMessenger.java): it takes
// the engine the subclass provides (or makes one), lets the subclass configure it, and shows the splash
// screen; with no renderer, no Flutter frame replaces it.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        configureFlutterEngine(flutterEngine);
        FrameLayout content = new FrameLayout(this);
        SplashScreen splashScreen = provideSplashScreen();
        View splashView = splashScreen == null ? null : splashScreen.createSplashView(this, savedInstanceState);
        if (splashView != null) {
            content.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(content);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
