/*
 * Shows a text tip as a popup one anchor-height above a given view, without taking focus or
 * touches.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quaroza.tigertradeintl.R

class NotificationsManageTipWindow(val context: Context) : PopupWindow(context) {

    private lateinit var tipContent: TextView

    init {
        contentView = View.inflate(context, R.layout.layout_notifications_manage_tip_window, null)
        tipContent = contentView.findViewById(R.id.tv_notifications_manage_tip)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // In ARGB, 0xffffff has zero alpha, so this background draws transparent.
        setBackgroundDrawable(ColorDrawable(0xffffff))
        isFocusable = false
        isTouchable = false
        // Returning false leaves every touch event unconsumed by the interceptor.
        setTouchInterceptor { _, _ ->
            false
        }
    }

    fun setContent(content: String) {
        tipContent.text = content
    }

    fun showAsUp(view: View) {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        // NO_GRAVITY makes the coordinates absolute from the screen's top-left. An anchor at y 500
        // with height 40 puts the popup's top at 460.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - view.height)
    }
}
