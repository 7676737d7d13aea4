/*
 * A ScrollView that tells a ScrollStateListener when a scroll change moves toward an edge it has
 * already reached. It works from scroll offsets rather than touch positions.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class InnerScrollView : ScrollView {
    var scrollStateListener: ScrollStateListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Positive when the content scrolls further down and negative when it scrolls back toward
        // the top.
        val dy = t - oldt
        //属于向上滑
        if (dy < 0 && reachTop()) {
            topNoMore()
        } else if (dy > 0 && reachBottom()) {
            bottomNoMore()
        }
    }

    private fun reachTop(): Boolean {
        return scrollY == 0
    }

    private fun reachBottom(): Boolean {
        val childView = getChildAt(childCount - 1)
        // Reached when the last child's padded bottom fits inside the visible window; bottom 1500,
        // height 800 and scrollY 700 give 1500 <= 1500.
        if (childView != null && childView.bottom + paddingBottom <= scrollY + height) {
            return true
        }
        // With no child at all, this counts as being at the bottom.
        return childView == null
    }

    private fun topNoMore(): Boolean? {
        return scrollStateListener?.reachTopNoMore()
    }

    private fun bottomNoMore(): Boolean? {
        return scrollStateListener?.reachBottomNoMore()
    }

    interface ScrollStateListener {
        fun reachTopNoMore(): Boolean
        fun reachBottomNoMore(): Boolean
    }
}
