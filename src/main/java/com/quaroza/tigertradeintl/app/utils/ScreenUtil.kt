/*
 * Window and display helpers for Android activities: they toggle the keep-screen-on and
 * full-screen window flags, request orientation, read density and status bar height, and capture
 * the decor view as a bitmap. Flag helpers act on the given activity's Window, and the orientation
 * checks read the application resources held by Utils. Density comes from Resources.getSystem().
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

private const val FLAG_KEEP_SCREEN_ON = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

/**
 * 设置屏幕常亮
 */
fun setWindowKeepScreenOn(window: Window, on: Boolean) {
    // The current flag is compared with the request so the window is changed only when its state
    // actually differs.
    val isKeep = window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0
    if (isKeep == on) return
    if (on) {
        window.addFlags(FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }
}

/**
 * dp * density = pixels
 */
fun getScreenDensity(): Float {
    // Read from the system Resources, so the value comes from the device display metrics rather
    // than from any activity's resources.
    return Resources.getSystem().displayMetrics.density
}

fun getScreenDensityDpi(): Int {
    return Resources.getSystem().displayMetrics.densityDpi
}

fun setFullScreen(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun setNonFullScreen(activity: Activity) {
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun toggleFullScreen(activity: Activity) {
    val fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN
    activity.window.let {
        // Full screen is judged by FLAG_FULLSCREEN alone, but FLAG_LAYOUT_NO_LIMITS is set and
        // cleared together with it.
        if (it.attributes.flags and fullScreenFlag == fullScreenFlag) {
            it.clearFlags(fullScreenFlag or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            it.addFlags(fullScreenFlag or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }
}

fun isFullScreen(activity: Activity): Boolean {
    val fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN
    return activity.window.attributes.flags and fullScreenFlag == fullScreenFlag
}

fun setLandscape(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

fun setPortrait(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun isLandscape(): Boolean {
    return Utils.app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun isPortrait(): Boolean {
    return Utils.app.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun screenShot(activity: Activity, isDeleteStatusBar: Boolean): Bitmap? {
    val decorView = activity.window.decorView
    // The drawing cache has to be enabled before drawingCache is read, and it can still be null,
    // in which case the function returns null.
    decorView.isDrawingCacheEnabled = true
    decorView.setWillNotCacheDrawing(false)
    val bmp = decorView.drawingCache
    if (bmp != null) {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        // Cropping removes the status bar from the top. For example, a 1080x2340 display with a
        // 63px bar gives a 1080x2277 bitmap that starts at y=63.
        val ret: Bitmap = if (isDeleteStatusBar) {
            val resources = activity.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            Bitmap.createBitmap(bmp, 0, statusBarHeight, dm.widthPixels, dm.heightPixels - statusBarHeight)
        } else {
            Bitmap.createBitmap(bmp, 0, 0, dm.widthPixels, dm.heightPixels)
        }
        // The view's drawing cache is released once the bitmap to return has been made.
        decorView.destroyDrawingCache()
        return ret
    }
    return null
}

fun getScreenWidthPx(): Int = screenWidthPx

fun getScreenHeightPx(): Int = screenHeightPx

/**
 * The system status bar's height in px, 0 when the system names none.
 */
fun getStatusBarHeight(): Int {
    val resources = Utils.app.resources
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when no such dimen exists, which is why 0 is returned in that case.
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Window.setNavBarColor(color: Int) {
    navigationBarColor = color
}

/**
 * Shows or hides the status bar (full screen while hidden).
 */
fun setStatusBarVisibility(activity: Activity, isVisible: Boolean) {
    // Visibility is controlled only through FLAG_FULLSCREEN: showing clears it and hiding sets it,
    // and FLAG_LAYOUT_NO_LIMITS is left as it is.
    if (isVisible) setNonFullScreen(activity) else setFullScreen(activity)
}
