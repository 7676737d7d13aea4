/*
 * Converts between dp, sp and pixels using the display metrics of the application resources
 * reached through Utils.app, and measures views outside of layout. The integer conversions round
 * to the nearest pixel by adding 0.5f before truncating. measureView builds measure specs from a
 * view's layout params, runs a measure pass and returns the measured width and height.
 * getMeasuredWidth and getMeasuredHeight each run a full measure pass of their own.
 */
package com.quaroza.tigertradeintl.app.utils

import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.app.utils.singleton.Utils

/**
 * Rounds half up for non-negative input: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated
 * to 28 px.
 */
fun dp2px(dpValue: Float): Int {
    val resources = Utils.app.resources
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

@JvmName("floatDp2px")
fun Float.dp2px(): Int = dp2px(this)

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(toFloat())

/**
 * Unlike px2dp, this returns an unrounded Float, so 30f at density 2.0 gives 15.0.
 */
val Float.dp: Float
    get() {
        val scale = Utils.app.getResources().getDisplayMetrics().density
        return this / scale
    }

fun px2dp(pxValue: Float): Int {
    val resources = Utils.app.resources
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

fun sp2px(spValue: Float): Int {
    val resources = Utils.app.resources
    // scaledDensity includes the user's font size setting, so sp results change with it while dp
    // results do not.
    val fontScale = resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

@JvmName("floatSp2px")
fun Float.sp2px(): Int = sp2px(this)

fun px2sp(pxValue: Float): Int {
    val resources = Utils.app.resources
    val fontScale = resources.displayMetrics.scaledDensity
    return (pxValue / fontScale + 0.5f).toInt()
}

/**
 * Returns the result of View.post, and the listener runs later on the UI thread rather than during
 * this call.
 */
fun forceGetViewSize(view: View, listener: OnGetSizeListener): Boolean {
    return view.post { listener.onGetSize(view) }
}

fun getMeasuredWidth(view: View): Int {
    return measureView(view)[0]
}

fun getMeasuredHeight(view: View): Int {
    return measureView(view)[1]
}

fun measureView(view: View): IntArray {
    var lp = view.layoutParams
    if (lp == null) {
        lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed lp.width is measured EXACTLY while
    // MATCH_PARENT or WRAP_CONTENT leave the width to the view.
    val widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
    val lpHeight = lp.height
    val heightSpec: Int
    // Only a positive height is applied exactly, so 0, MATCH_PARENT and WRAP_CONTENT are all
    // measured without a height limit.
    heightSpec = if (lpHeight > 0) {
        View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    view.measure(widthSpec, heightSpec)
    return intArrayOf(view.measuredWidth, view.measuredHeight)
}
