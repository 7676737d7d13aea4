/*
 * Flashes a view's background by fading a solid color from startAlpha down to zero over 500 ms. At
 * the end it restores the original background and runs the optional runnable. A view tag blocks a
 * second flash on the same view. Only onAnimationEnd clears that tag.
 */
package com.quaroza.tigertradeintl.app.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View

import androidx.core.view.ViewCompat

import com.quaroza.tigertradeintl.R

import kotlin.math.roundToInt

private const val SHIMMER_KEY = R.id.tag_shimmer

fun shimmerBg(view: View, startAlpha: Int, displayColor: Int, animationEndRunnable: Runnable? = null) {
    // The tag marks a running shimmer so it is not started twice on the same view
    if (view.getTag(SHIMMER_KEY) != null) return
    view.setTag(SHIMMER_KEY, "SHIMMER")

    // Saved before the update listener starts replacing the background with plain colors.
    val originBackground = view.background

    val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    valueAnimator.duration = 500

    valueAnimator.addUpdateListener {
        val fraction = it.animatedValue as Float
        // For example, startAlpha 200 at fraction 0.25 gives 150. startAlpha is used as the argb
        // alpha, so it belongs in 0..255.
        val alpha = (startAlpha * (1 - fraction)).roundToInt()
        // Only the RGB channels of displayColor are used; its own alpha is ignored.
        val red = Color.red(displayColor)
        val green = Color.green(displayColor)
        val blue = Color.blue(displayColor)
        view.setBackgroundColor(Color.argb(alpha, red, green, blue))
    }

    valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            view.setTag(SHIMMER_KEY, null)
            ViewCompat.setBackground(view, originBackground)
            animationEndRunnable?.run()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    })

    valueAnimator.start()
}
