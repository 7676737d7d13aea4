/*
 * Shows a banner that slides down from above its top margin, can be hidden again, and carries a
 * looping loading spinner. onLayout works out the two resting y positions. dropDown and takeBack
 * animate between those positions. Taps reach the listener only while the bar sits exactly at its
 * shown position.
 */
package com.quaroza.tigertradeintl.widget.discover

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout

import com.quaroza.tigertradeintl.R
import kotlinx.android.synthetic.main.layout_discover_has_new.view.*

class DiscoverHasNew @JvmOverloads constructor(context: Context, attrs : AttributeSet?=null, defStyle : Int= 0) : FrameLayout(context, attrs, defStyle) {
    private var showY = 0f
    private var hideY = 0f
    private var delta = 0

    private lateinit var loadingAnimation: RotateAnimation

    private var onTapListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.layout_discover_has_new, this)
        // Turns once about its own centre every 500 ms and repeats without end (repeatCount -1)
        // until cancel is called.
        loadingAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500L
            repeatCount = -1
            interpolator = LinearInterpolator()
        }

        ll_discover_has_new.setOnClickListener {
            // Taps are ignored while the bar is hidden or still moving, because isShow needs y to
            // equal showY exactly.
            if(isShow())onTapListener?.invoke()
        }
    }

    // Records the shown and hidden positions, then parks the banner above its top margin.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The hidden offset is the margin plus the bar height; for example, a 10 px margin and a
        // 40 px height put hideY 50 px above showY, which is fully off the top.
        delta = (ll_discover_has_new.layoutParams as LayoutParams).topMargin + ll_discover_has_new.height
        showY = ll_discover_has_new.top.toFloat()
        hideY = showY - delta
        // This runs on every layout pass, so a relayout snaps a shown banner back to hidden.
        ll_discover_has_new.y = hideY
    }

    fun dropDown(){
        if(isShow())return
        ObjectAnimator.ofFloat(ll_discover_has_new, "y", hideY, showY).setDuration(250).start()
    }

    fun takeBack(){
        if(!isShow())return
        // The spinner is stopped before the bar slides away.
        loadingAnimation.cancel()
        ObjectAnimator.ofFloat(ll_discover_has_new, "y", showY, hideY).setDuration(100).start()
    }

    // Movement is inferred from y sitting at neither rest position, using exact float comparison.
    fun isMoving() = ll_discover_has_new.y != showY && ll_discover_has_new.y != hideY

    fun beginLoading(){
        loadingAnimation.cancel()
        iv_discover_has_new_loading.startAnimation(loadingAnimation)
    }

    fun stopLoading(){
        loadingAnimation.cancel()
    }

    private fun isShow() = ll_discover_has_new.y == showY

    fun setOnTapListener(listener: () -> Unit){
        onTapListener = listener
    }


}
