package com.quaroza.easyfloat.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.WindowInsets

object DisplayUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Height of the navigation bar as the activity's window shows it now: 0 while it is hidden or
     * for a context that is no activity.
     */
    @Suppress("DEPRECATION")
    fun getNavigationBarCurrentHeight(context: Context): Int {
        val insets = (context as? Activity)?.window?.decorView?.rootWindowInsets ?: return 0
        return if (Build.VERSION.SDK_INT >= 30) {
            insets.getInsets(WindowInsets.Type.navigationBars()).bottom
        } else {
            minOf(insets.systemWindowInsetBottom, insets.stableInsetBottom)
        }
    }
}
