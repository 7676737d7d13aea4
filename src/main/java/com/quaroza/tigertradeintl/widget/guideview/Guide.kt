/*
 * Shows a guide by adding a full-window MaskView to the activity's decor view: a translucent black
 * layer with the target's rectangle cut out and each component's view placed around it. show
 * measures each component view without limits, positions it with place by anchor and fit, then
 * adds the dp offsets. mask is the only state: while it is set, show does nothing, and dismiss
 * removes it once, then reports whether the guide was skipped.
 */
package com.quaroza.tigertradeintl.widget.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A mask over the activity window with the built components placed around the target.
 */
class Guide internal constructor(private val builder: GuideBuilder) {

    private var mask: MaskView? = null

    fun show(activity: Activity) {
        // A second show while a mask is up does nothing.
        if (mask != null) return
        val decor = activity.window.decorView as ViewGroup
        val target = Rect()
        // With no target the rect stays empty: nothing is cut out and components are placed around
        // the point 0,0.
        builder.targetView?.let { view ->
            val location = IntArray(2)
            view.getLocationInWindow(location)
            target.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
        val maskView = MaskView(activity, target)
        val inflater = LayoutInflater.from(activity)
        val density = activity.resources.displayMetrics.density
        builder.components.forEach { component ->
            val view = component.getView(inflater, object : Component.OnComponentCallback {
                override fun confirm() = dismiss(false)
                override fun skip() = dismiss(true)
            })
            // UNSPECIFIED on both axes lets each view report the size it wants, which place needs
            // before any layout.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val (left, top) = place(component, target, view.measuredWidth, view.measuredHeight)
            // Offsets are in dp: an xOffset of 8 at density 2.0 moves the view 16 px right.
            params.leftMargin = left + (component.getXOffset() * density).toInt()
            params.topMargin = top + (component.getYOffset() * density).toInt()
            maskView.addView(view, params)
        }
        decor.addView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mask = maskView
        builder.listener?.onShown()
    }

    fun dismiss(isSkip: Boolean = false) {
        // Clearing mask lets show run again and makes a second dismiss do nothing.
        val maskView = mask ?: return
        (maskView.parent as? ViewGroup)?.removeView(maskView)
        mask = null
        builder.listener?.onDismiss(isSkip)
    }

    private fun place(component: Component, target: Rect, width: Int, height: Int): Pair<Int, Int> {
        // Centre example: target top 100, bottom 200 and a view 40 high give (100 + 200 - 40) / 2
        // = 130, so the view spans 130 to 170.
        fun fit(start: Int, end: Int, size: Int) = when (component.getFitPosition()) {
            Component.FIT_START -> start
            Component.FIT_END -> end - size
            else -> (start + end - size) / 2
        }
        // ANCHOR_OVER and any unknown anchor fall to the last branch, which fits the view inside
        // the target on both axes.
        return when (component.getAnchor()) {
            // Left and top anchors put the view's far edge on the target, so a view larger than
            // the space before the target gets a negative margin.
            Component.ANCHOR_LEFT -> Pair(target.left - width, fit(target.top, target.bottom, height))
            Component.ANCHOR_TOP -> Pair(fit(target.left, target.right, width), target.top - height)
            Component.ANCHOR_RIGHT -> Pair(target.right, fit(target.top, target.bottom, height))
            Component.ANCHOR_BOTTOM -> Pair(fit(target.left, target.right, width), target.bottom)
            else -> Pair(fit(target.left, target.right, width), fit(target.top, target.bottom, height))
        }
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context, private val target: Rect) : FrameLayout(context) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            // Without setWillNotDraw(false) a FrameLayout skips onDraw; the software layer makes
            // the CLEAR paint cut a transparent hole in this view's own pixels.
            setWillNotDraw(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0))
            // With overlayTarget set, or an empty target, the mask stays whole.
            if (!builder.overlayTarget && !target.isEmpty) {
                canvas.drawRect(target, clearPaint)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && builder.autoDismiss) {
                dismiss(false)
            }
            // Returning true consumes the touch so nothing below receives it; with
            // outsideTouchable the event falls through. Component views get their touches before
            // this runs.
            return !builder.outsideTouchable
        }
    }
}
