/*
 * Styles the system bars for an activity or dialog. It sets the status bar color, the navigation
 * bar color in dark mode, and the status icon contrast, and it makes the content layout avoid the
 * status bar. The two setStatusBar overloads run the same steps, and the Dialog one guards every
 * window access because Dialog.getWindow can return null. Both do nothing below API 23 or when
 * isFullMode is true. updateWindowBackground paints the decor view for day or night mode, and
 * fullScreen separately lays content out behind a transparent status bar.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.ViewCompat

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel

object StatusBarUtil {
    fun setStatusBar(activity: Activity, statusBarColor: Int, isLightMode: Boolean, isFullMode: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isFullMode) {
            val window = activity.window
            // Activity中有“android.R.id.content”，DecorView的View树中也会有“android.R.id.content”
            // “android.R.id.content”在物理屏幕从上到下的顺序：
            // 1.不设置“FLAG_TRANSLUCENT_STATUS”时：
            //      状态bar → 标题bar → actionbar → “android.R.id.content” → 导航bar
            // 2.设置“FLAG_TRANSLUCENT_STATUS”时：
            //      状态bar → 内容(“android.R.id.content”) → 标题bar(和状态bar一样高，沉浸式) → actionbar → 导航bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // window.statusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set and FLAG_TRANSLUCENT_STATUS is cleared, so both flag calls must come before the
            // color is applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Despite its name, this is the content frame, and its first child is the layout
            // passed to setContentView.
            val decorView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val realContentView = decorView.getChildAt(0)
            if (realContentView != null) {
                // 设置“android.R.id.content”的内容偏移，使之不被状态bar遮挡（android 6.0+）
                ViewCompat.setFitsSystemWindows(realContentView, true)
            }
            window.statusBarColor = statusBarColor
            // The navigation bar follows the status bar color only in dark mode, and in light mode
            // it keeps whatever color it already had.
            if (!isLightMode) {
                window.setNavBarColor(statusBarColor)
            }
            // Assigning systemUiVisibility replaces every flag at once, so flags set earlier on
            // the decor view, for example by fullScreen, are cleared here.
            if (isLightMode) {
                // 设置状态bar图标颜色为深色（android 6.0+）
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // 设置状态bar图标颜色为浅色（android 6.0+）
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    /**
     * The steps match the Activity overload, but here the window may be null. Without a window
     * only the fitsSystemWindows step on the content view runs.
     */
    fun setStatusBar(dialog: Dialog, statusBarColor: Int, isLightMode: Boolean, isFullMode: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isFullMode) {
            val window = dialog.window
            // Dialog中有“android.R.id.content”，DecorView的View树中也会有“android.R.id.content”
            // “android.R.id.content”在物理屏幕从上到下的顺序：
            // 1.不设置“FLAG_TRANSLUCENT_STATUS”时：
            //      状态bar → 标题bar → actionbar → “android.R.id.content” → 导航bar
            // 2.设置“FLAG_TRANSLUCENT_STATUS”时：
            //      状态bar → 内容(“android.R.id.content”) → 标题bar(和状态bar一样高，沉浸式) → actionbar → 导航bar
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = dialog.findViewById<View>(android.R.id.content) as ViewGroup
            val realContentView = decorView.getChildAt(0)
            if (realContentView != null) {
                // 设置“android.R.id.content”的内容偏移，使之不被状态bar遮挡（android 6.0+）
                ViewCompat.setFitsSystemWindows(realContentView, true)
            }
            window?.statusBarColor = statusBarColor
            if (!isLightMode && window != null) {
                window.setNavBarColor(statusBarColor)
            }
            if (isLightMode) {
                // 设置状态bar图标颜色为深色（android 6.0+）
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // 设置状态bar图标颜色为浅色（android 6.0+）
                window?.decorView?.systemUiVisibility = 0
            }
        }
    }

    fun updateWindowBackground(activity: Activity) {
        // Chooses between two color resources with DayNightModel.isNightMode(), and does nothing
        // if the activity has no window.
        if (DayNightModel.isNightMode()) {
            activity.window?.decorView?.setBackgroundResource(R.color.base_statusbar_night)
        } else {
            activity.window?.decorView?.setBackgroundResource(R.color.base_statusbar_day)
        }
    }

    /**
     * 设置全屏
     *
     * @param activity
     */
    fun fullScreen(activity: Activity, isLightMode: Boolean) {
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
        // reported insets from changing as bars show or hide. In light mode LIGHT_STATUS_BAR is
        // added as well, though the system honors it only from API 23.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val option2 = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val `val` = if (isLightMode) option2 else option
            decorView.systemUiVisibility = `val`
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val window = activity.window
            val attributes = window.attributes
            val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            // OR keeps the existing window flags, and assigning attributes back to the window is
            // what applies the change.
            attributes.flags = attributes.flags or flagTranslucentStatus
            window.attributes = attributes
        }
    }
}
