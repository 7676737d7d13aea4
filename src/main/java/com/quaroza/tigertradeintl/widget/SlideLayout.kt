/*
 * Animates its own width to slide its first child in or out over 300 ms. onShow and onHide start a
 * SlideAnimation whose progress is stored in slidePercent and triggers a redraw. onDraw then
 * rewrites the layout width from that progress, so the width changes frame by frame through layout
 * rather than through a view transform.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout

class SlideLayout @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val SLIDE_TIME = 300L

    private var anim: SlideAnimation? = null

    private var innerViewWidth = 0

    private var paddingFromLeft = 0

    private var slidePercent = 0F

    private var isShow = true

    private val lp: LinearLayout.LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    init {
        // LinearLayout skips onDraw by default, and without this call the width would never
        // update.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isShow) {
            // Grows the width from 0 to innerViewWidth plus paddingFromLeft; for example, width
            // 200, padding 20 and progress 0.5 give 110. The child stays hidden and the layout
            // unclickable until progress reaches exactly 1.
            lp.width = ((innerViewWidth + paddingFromLeft) * slidePercent).toInt()
            lp.gravity = Gravity.CENTER_VERTICAL
            setLayoutParams(lp)
            if (slidePercent != 1F) {
                getChildAt(0)?.visibility = View.INVISIBLE
                isClickable = false
            } else {
                getChildAt(0)?.visibility = View.VISIBLE
                isClickable = true
            }

        } else {
            // Shrinks the same span back, so at progress 0.25 the width is 220 minus 55, or 165.
            // At the end, innerViewWidth is cleared.
            lp.width = (innerViewWidth + paddingFromLeft - slidePercent * (innerViewWidth + paddingFromLeft)).toInt()
            lp.gravity = Gravity.CENTER_VERTICAL
            setLayoutParams(lp)
            getChildAt(0)?.visibility = View.INVISIBLE

            if (slidePercent == 1F) {
                innerViewWidth = 0
            }
        }
    }

    fun onShow(width: Int, padding: Int) {
        this.innerViewWidth = width
        this.paddingFromLeft = padding
        isShow = true
        anim = SlideAnimation()
        anim?.run {
            duration = SLIDE_TIME
            startAnimation(this)
        }
    }

    fun onHide() {
        isShow = false
        // Hiding before any show has run only clears isShow.
        if (anim == null) {
            return
        }
        anim?.run {
            // A running animation is cancelled first, so only one animation drives slidePercent.
            if (!hasEnded()) {
                cancel()
            }
        }
        anim = SlideAnimation()
        anim?.run {
            duration = SLIDE_TIME
            startAnimation(this)
        }
    }

    inner class SlideAnimation : Animation() {

        /**
         * interpolatedTime runs from 0 to 1, and postInvalidate lets onDraw apply the new width.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            slidePercent = interpolatedTime
            postInvalidate()
        }
    }
}
