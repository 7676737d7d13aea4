/*
 * Lays out items in one horizontal row that wraps endlessly: position 0 follows the last item, and
 * the last item precedes position 0. Scrolling shifts all children, fills gaps at both ends, then
 * recycles children that are off screen. dxSum holds the net scroll, so a full relayout, which
 * rebuilds from x = 0, can replay it.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LoopHLayoutManager : RecyclerView.LayoutManager() {
    /**
     * Net scroll since the last full layout; onLayoutChildren replays it after rebuilding the row.
     */
    private var dxSum = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // Pre-layout passes are skipped, so no predictive layout is done.
        if (state != null && state.isPreLayout) return
        detachAndScrapAttachedViews(recycler)
        fill(recycler)
        // dxSum is cleared before the replay because scrollHorizontallyBy adds dx back, leaving
        // dxSum at the saved value.
        val dxSumSaved = dxSum
        if (dxSumSaved != 0) {
            dxSum = 0
            scrollHorizontallyBy(dxSumSaved, recycler, state)
        }
    }


    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State?): Int {
        // All of dx is consumed and returned, so the row never reports reaching an edge.
        offsetChildrenHorizontal(-dx)

        fill(recycler)
        recycle(recycler)
        dxSum += dx
        return dx
    }

    private fun recycle(recycler: RecyclerView.Recycler) {
        // Iterates from the end so removing a child does not shift indexes not yet visited. A
        // child is dropped only once it lies entirely past either edge.
        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            if (view != null) {
                if (view.left > width || view.right < 0) {
                    removeAndRecycleView(view, recycler)
                }
            }
        }
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        if (itemCount == 0) {
            return
        }
        if (childCount == 0) {
            fillTowardEnd(recycler, null)
        } else {
            // Index 0 is the leftmost child and the last index is the rightmost, because the start
            // fill inserts at index 0 and the end fill appends.
            val startView = getChildAt(0)
            val endView = getChildAt(childCount - 1)
            fillTowardStart(recycler, startView!!)
            fillTowardEnd(recycler, endView)
        }

    }

    /**
     * 不断的向后添加 view ，直至填满
     */
    private fun fillTowardEnd(recycler: RecyclerView.Recycler, end: View?) {
        var end = end
        var endRight = 0
        if (end != null) {
            endRight = end.right
        }
        // With width 1000 and 300-pixel items on an empty row, children go at 0, 300, 600 and 900,
        // and the loop stops once the right edge reaches 1200.
        while (endRight < width) {
            var lastIndex = -1
            if (end != null) lastIndex = getPosition(end)
            when (lastIndex) {
                -1, itemCount - 1 -> {
                    end = recycler.getViewForPosition(0)
                }
                else -> {
                    end = recycler.getViewForPosition(lastIndex + 1)
                }
            }
            addView(end)
            measureChildWithMargins(end, 0, 0)
            val width = getDecoratedMeasuredWidth(end)
            val height = getDecoratedMeasuredHeight(end)
            val right = endRight + width
            layoutDecorated(end, endRight, 0, right, height)
            endRight = right
        }

    }


    /**
     * 不断的向前添加 view ，直至填满
     */
    private fun fillTowardStart(recycler: RecyclerView.Recycler, start: View) {
        var start = start
        var startX = start.left
        while (startX > 0) {
            val position = getPosition(start)
            when (position) {
                // Wraps from position 0 to the last item. Each new child is placed just left of
                // the previous one until the left edge reaches 0 or less.
                0 -> {
                    start = recycler.getViewForPosition(itemCount - 1)
                }
                else -> {
                    start = recycler.getViewForPosition(position - 1)
                }
            }
            addView(start, 0)
            measureChildWithMargins(start, 0, 0)
            val width = getDecoratedMeasuredWidth(start)
            val height = getDecoratedMeasuredHeight(start)
            startX -= width
            layoutDecorated(start, startX, 0, startX + width, height)
        }
    }

}
