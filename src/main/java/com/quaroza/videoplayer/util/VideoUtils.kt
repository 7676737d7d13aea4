/*
 * Window helpers for the video player: flags that hide the status and navigation bars for
 * fullscreen, the navigation bar colour, and dp to pixel conversion.
 */
package com.quaroza.videoplayer.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager

object VideoUtils {

    /**
     * Hides the status bar.
     */
    fun addFullScreenFlag(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setNavColor(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
    }

    /**
     * Hides the navigation bar until the user swipes it back in.
     */
    fun hideNavKey(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
