package com.quaroza.tigertradeintl.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a list so that an item's start lines up with the list's start, instead of its centre.
 * At the end of the list the last item stays where it is.
 */
class StartSnapHelper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = horizontal(layoutManager)
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        if (layoutManager.canScrollVertically()) {
            val helper = vertical(layoutManager)
            out[1] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) horizontal(layoutManager) else vertical(layoutManager)
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        val view = layoutManager.findViewByPosition(first) ?: return null
        // The first item snaps back when at least half of it shows, otherwise the next one snaps.
        return if (helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2) view
        else layoutManager.findViewByPosition(first + 1)
    }

    private fun vertical(layoutManager: RecyclerView.LayoutManager) =
        verticalHelper?.takeIf { it.layoutManager === layoutManager } ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }

    private fun horizontal(layoutManager: RecyclerView.LayoutManager) =
        horizontalHelper?.takeIf { it.layoutManager === layoutManager } ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
}
