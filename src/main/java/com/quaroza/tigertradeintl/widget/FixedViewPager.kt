/*
 * A ViewPager whose touch interception tolerates IllegalArgumentException from the base class: the
 * error is printed and interception declined, so the touch continues to the children.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 拦截触摸事件时忽略 IllegalArgumentException
 */
class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }
}
