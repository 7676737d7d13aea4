/*
 * A ListView that follows vertical finger movement and tells a ScrollStateListener when the user
 * keeps dragging past its top or bottom edge. The Y of each down event is saved during
 * interception, and every move event compares against the last saved Y and then replaces it, so
 * direction comes from consecutive events. A down event can also stop the parent from taking the
 * gesture.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView

class InnerListView : ListView {
    var scrollStateListener: ScrollStateListener? = null
    private var preY = 0f
    /**
     * When true and the adapter has at least one item, a down event asks the parent not to
     * intercept the rest of the gesture.
     */
    var isAllowIntercept = false
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context) : super(context) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //某些情形下如需要阻止父scrollView
            if (isAllowIntercept && adapter != null && adapter.count > 0) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            preY = ev.y
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        /**
         * Pixels of slack, so a first or last child within 2 px of the padded edge still counts as
         * being at the edge.
         */
        private const val TOLERANT_RANGE = 2
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                //预判沿滑动的方向上True和false
                val y = ev.y
                // A growing y means the finger moves down; doing so while already at the top means
                // pulling past the start.
                if (y - preY > 0 && reachTop()) {
                    if (scrollStateListener != null) {
                        scrollStateListener!!.reachTopNoMore()
                    }
                } else if (y - preY < 0 && reachBottom()) {
                    if (scrollStateListener != null) {
                        scrollStateListener!!.reachBottomNoMore()
                    }
                }
                preY = y
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun reachTop(): Boolean {
        if (firstVisiblePosition == 0) {
            val view = getChildAt(0)
            // With paddingTop 10, a child top of 9 gives 9 - 10 + 2 = 1, so at top; a top of 7
            // gives -1, so not. No child also counts as top.
            return (view != null && view.top - paddingTop + TOLERANT_RANGE >= 0) || view == null
        }
        return false
    }

    fun reachBottom(): Boolean {
        if (lastVisiblePosition == count - 1) {
            val view = getChildAt(childCount - 1)
            // With height 500 and paddingBottom 10, a child bottom of 492 gives 492 + 10 - 2 =
            // 500, so at bottom.
            return (view != null && view.bottom + paddingBottom - TOLERANT_RANGE <= height) || view == null
        }
        return false
    }

    interface ScrollStateListener {
        fun reachTopNoMore(): Boolean
        fun reachBottomNoMore(): Boolean
    }
}
