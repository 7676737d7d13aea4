/*
 * Provides an AgentWeb progress indicator that uses an indeterminate CoolIndicator bar instead of
 * tracking reported progress. show makes the view visible and starts the animation, hide completes
 * it, and setProgress ignores its value.
 */
package com.quaroza.tigertradeintl.widget.html

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.coolindicator.sdk.CoolIndicator
import com.just.agentweb.BaseIndicatorView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px

class CustomBrowserIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr : Int=0) : BaseIndicatorView(context, attributeSet, defStyleAttr) {

    /**
     * The context must be an Activity, or this cast throws ClassCastException during construction.
     */
    private val coolIndicator = CoolIndicator.create(context as Activity)
    init{
        coolIndicator.progressDrawable = context.resources.getDrawable(R.drawable.default_drawable_indicator, context.theme)
        addView(coolIndicator, offerLayoutParams())
    }

    override fun show() {
        visibility = View.VISIBLE
        coolIndicator.start()
    }

    override fun hide() {
        coolIndicator.complete()
    }

    override fun setProgress(newProgress: Int) {
    }

    /**
     * Returns a full-width strip 2dp tall.
     */
    override fun offerLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            dp2px(2f)
        )
    }
}
