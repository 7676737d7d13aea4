package com.quaroza.videoplayer.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import kotlin.math.min

/**
 * Holds a render view in the video view's surface container, centred and scaled to fit, since a
 * render view measures itself at the video's own pixel size.
 */
@SuppressLint("ViewConstructor")
class RenderContainerView(context: Context, val renderView: IRenderView) : FrameLayout(context) {

    init {
        renderView.renderView?.let {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
    }

    fun setVideoSize(width: Int, height: Int) {
        renderView.setVideoSize(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val view = renderView.renderView ?: return
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            val scale = min(width.toFloat() / view.measuredWidth, height.toFloat() / view.measuredHeight)
            view.scaleX = scale
            view.scaleY = scale
        }
    }
}
