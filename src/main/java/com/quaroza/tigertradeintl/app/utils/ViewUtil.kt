/*
 * Lightens a view's elevation shadow by copying its background outline and scaling the outline
 * alpha, 0.25 by default. Applies only above API 21.
 */
package com.quaroza.tigertradeintl.app.utils

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

fun View.softenShadows(alpha: Float = 0.25f) {
    if (Build.VERSION.SDK_INT > 21) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                ViewOutlineProvider.BACKGROUND.getOutline(view, outline)
                outline?.alpha = alpha
            }
        }
    }
}

/**
 * Plain-function form for callers that can't use the extension syntax.
 */
fun softenShadows(view: View) {
    view.softenShadows()
}
