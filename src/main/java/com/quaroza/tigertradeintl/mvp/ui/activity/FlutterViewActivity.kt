/*
 * Shows a Flutter screen on an engine taken from FlutterEngineCache under the id passed in the
 * intent, either in portrait or in a full-screen landscape mode. onCreate reads the extras and
 * styles the window before calling super.onCreate, which starts the Flutter host and leads to
 * provideFlutterEngine and to configureFlutterEngine, where the app's platform channels are
 * attached. onDestroy removes the cache entry under the same id. setLightMode is public so other
 * code can switch the status and navigation bar appearance.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.plugin.DBPlugin
import com.quaroza.tigertradeintl.app.flutter.plugin.DynamicFormPlugin
import com.quaroza.tigertradeintl.app.flutter.plugin.TradeUPPlugin
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.setNavBarColor
import com.quaroza.tigertradeintl.app.utils.setWindowKeepScreenOn
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.videoplayer.util.VideoUtils
import io.flutter.embedding.android.DrawableSplashScreen
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.android.SplashScreen
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugins.GeneratedPluginRegistrant

class FlutterViewActivity : FlutterFragmentActivity() {

    /**
     * Set in onCreate before super.onCreate, and read by both provideFlutterEngine and onDestroy.
     */
    private lateinit var engineId: String

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase))
    }

    /**
     * Returns null when nothing is cached under engineId, for example when the intent had no
     * engineId extra and no engine was put under my_engine_default.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        val engineGroup = FlutterEngineCache.getInstance()
        return engineGroup.get(engineId)
    }

    override fun provideSplashScreen(): SplashScreen? {
        // Picks the night splash drawable when night mode is on; if the drawable can't be loaded,
        // null is returned and no splash is shown.
        @DrawableRes
        val splashId = if (DayNightModel.isNightMode()) R.drawable.flutter_splash_night else R.drawable.flutter_splash
        val drawable: Drawable? = ContextCompat.getDrawable(this, splashId)

        return if (drawable != null) {
            DrawableSplashScreen(drawable)
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isLandscape = intent.getBooleanExtra("isLandscape", false)
        // This must be assigned before super.onCreate below, because the lateinit field is read in
        // provideFlutterEngine once the Flutter host starts.
        engineId = intent.getStringExtra("engineId") ?: "my_engine_default"

        LanguageUtil.updateUserLanguage(this)
        // The screen is kept on only when the stored auto-lock setting is false; with no stored
        // value, the default true leaves auto-lock active.
        setWindowKeepScreenOn(window, !DBUtil.getBoolean("SETTING_SCREEN_AUTO_LOCK", true))

        if (!isLandscape) {
            StatusBarUtil.updateWindowBackground(this)
            if (DayNightModel.isNightMode()) {
                window.setNavBarColor(DayNightModel.getStatusBarColor())
            }
        } else {
            // Landscape mode sets the heatmap background, forces landscape with full-screen flags,
            // and queues the guide dialog for when the main thread goes idle.
            window?.decorView?.setBackgroundResource(R.color.discover_heatmap_bg)
            setOrientationLandscapeFullScreen()
            showHeatmapGuide()
        }

        super.onCreate(savedInstanceState)
    }

    fun setLightMode(isLightMode: Boolean) {
        if (isLightMode) {
            // Assigning systemUiVisibility replaces every existing flag, so the dark branch clears
            // the light-status-bar flag along with any others.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = 0
        }
        StatusBarUtil.fullScreen(this, isLightMode)
        // The navigation bar colour is looked up with the inverse flag, so light mode passes
        // false.
        val isLight: Boolean = !isLightMode
        window.setNavBarColor(DayNightModel.getStatusBarColor(isLight))
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Generated plugins are registered first, then the app's own channels on the same Dart
        // executor; the first two of those also receive this activity.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        TradeUPPlugin.registerWith(flutterEngine.dartExecutor, this)
        DynamicFormPlugin.registerWith(flutterEngine.dartExecutor, this)
        DBPlugin.registerWith(flutterEngine.dartExecutor)
    }

    override fun onDestroy() {
        val engineGroup = FlutterEngineCache.getInstance()
        // Only the cache entry is removed here; super.onDestroy then tears down the Flutter host.
        engineGroup.remove(engineId)
        super.onDestroy()
    }

    private fun setOrientationLandscapeFullScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        VideoUtils.addFullScreenFlag(this)
        VideoUtils.setNavColor(this, getCompatColor(R.color.discover_heatmap_bg))
        VideoUtils.hideNavKey(this)
    }

    private fun showHeatmapGuide() {
        // Returning false unregisters the idle handler, so the dialog is shown once, after the
        // messages already queued on the main thread have run.
        Looper.myQueue().addIdleHandler {
            GuideHelper.showHeatmapGuideDialog(this@FlutterViewActivity)
            false
        }
    }
}
