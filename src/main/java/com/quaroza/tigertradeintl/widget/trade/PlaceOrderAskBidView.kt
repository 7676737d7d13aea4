/*
 * Shows the best bid and ask prices and sizes, plus a bar whose width animates to show the split
 * between the two sizes. showAskBid writes the four texts and works out a fraction of this view's
 * width. When that differs from the bar's current width, it passes both widths to showAnimation.
 * showAnimation keeps a single animator and resizes the bar on every frame.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R

class PlaceOrderAskBidView @JvmOverloads constructor(context: Context,
                                                     attributeSet: AttributeSet? = null,
                                                     defStyle: Int = 0)
    : RelativeLayout(context, attributeSet, defStyle) {

    init {
        View.inflate(context, R.layout.layout_place_order_ask_bid, this)
    }

    private var animator: ValueAnimator? = null

    fun showAskBid(bidPriceText: String, bidSizeText: String, askPriceText: String, askSizeText: String, bidSize: Int, askSize: Int) {
        findViewById<TextView>(R.id.tv_place_order_ask_bid_bid_price).text = bidPriceText
        findViewById<TextView>(R.id.tv_place_order_ask_bid_bid_size).text = bidSizeText

        findViewById<TextView>(R.id.tv_place_order_ask_bid_ask_price).text = askPriceText
        findViewById<TextView>(R.id.tv_place_order_ask_bid_ask_size).text = askSizeText

        // A zero total gives half the width. If bidSize is positive, the fraction is 1 minus the
        // bid share: bid 30 and ask 70 give 1 - 30/100 = 0.7, the ask share. Otherwise it is
        // askSize/total.
        var percent = (bidSize + askSize).let {
            when {
                it == 0 -> {
                    0.5f
                }
                bidSize > 0 -> {
                    1 - bidSize.toFloat() / it
                }
                else -> {
                    askSize.toFloat() / it
                }
            }
        }
        findViewById<View>(R.id.line_place_order_ask_bid_ask).let {
            // This uses the laid-out width, so before layout the target is 0. Skipping equal
            // widths avoids restarting the animation when nothing has changed.
            if (it.width != (width * percent).toInt()) {
                showAnimation(it.width, (width * percent).toInt())
            }
        }
    }

    private fun showAnimation(start: Int, end: Int) {
        // A running animation is cancelled before it is replaced, so two animators never write the
        // same bar. The new one starts from the bar's current width.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        animator = ValueAnimator.ofInt(start, end).also {
            it.duration = ANIMATION_DURATION
            it.addUpdateListener {
                // Each frame writes the width into the bar's layout params and reassigns them,
                // which triggers a new layout pass.
                val layoutParams = findViewById<View>(R.id.line_place_order_ask_bid_ask).layoutParams
                layoutParams.width = it.animatedValue as Int
                findViewById<View>(R.id.line_place_order_ask_bid_ask).layoutParams = layoutParams
            }
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
    }
}
