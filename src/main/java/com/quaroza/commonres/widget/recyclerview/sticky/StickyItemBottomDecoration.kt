/*
 * Shows or hides a StickyHeaderContainer on each draw pass, for the first item of type
 * stickyHeadType at or after the last completely visible position. onDraw first calls checkCache
 * to follow the RecyclerView's current adapter and its data observer. It then refreshes the cached
 * positions, and finally binds, shifts and shows the container, or resets and hides it. Any
 * adapter data change resets the container.
 */
package com.quaroza.commonres.widget.recyclerview.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 在RecyclerView上能粘贴上一个标题view.
 */
class StickyItemBottomDecoration(
    val stickyHeaderContainer: StickyHeaderContainer,
    val stickyHeadType: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Compared by identity in checkCache, so the data observer moves whenever a different adapter
     * is attached.
     */
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    /**
     * -1 means no sticky item; set on each adapter change, and a later negative search result
     * leaves the previous value in place.
     */
    private var currentStickyHeaderPosition = 0
    private var enableStickyHeader = true
    /**
     * Both positions are refreshed on every draw, and are 0 for layout managers other than linear
     * or grid.
     */
    private var lastVisiblePosition = 0
    private var lastCompletelyVisiblePosition = 0
    /**
     * Held so the observer can be unregistered from the old adapter.
     */
    private var dataObserver: RecyclerView.AdapterDataObserver? = null

    private fun setEnableStickyHeader(enabled: Boolean) {
        enableStickyHeader = enabled
        if (!enableStickyHeader) {
            stickyHeaderContainer.visibility = View.INVISIBLE
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        checkCache(parent)
        if (currentAdapter == null) {
            return
        }
        calculateStickyHeaderPosition(parent)
        // The search starts at lastCompletelyVisiblePosition, so the header hides once the found
        // item is partly visible: with last complete 10 and last visible 11, a sticky item at 12
        // shows the header, one at 11 hides it.
        if (!enableStickyHeader || currentStickyHeaderPosition == -1 ||
            lastCompletelyVisiblePosition > currentStickyHeaderPosition ||
            lastVisiblePosition >= currentStickyHeaderPosition
        ) {
            stickyHeaderContainer.reset()
            stickyHeaderContainer.visibility = View.INVISIBLE
            return
        }
        // Probes just below the container's height at mid-width, the item touching the header's
        // bottom edge.
        val childInContact =
            parent.findChildViewUnder((canvas.width / 2).toFloat(), stickyHeaderContainer.childHeight + 0.01f)
        stickyHeaderContainer.onDataChange(currentStickyHeaderPosition)
        var translationY = 0
        // A sticky-type item pushes the header up: childHeight 100 and top 40 give translationY
        // -60.
        if (isStickyHeader(parent, childInContact)) {
            if (childInContact!!.top > 0) {
                translationY = childInContact.top - stickyHeaderContainer.childHeight
            }
        }
        stickyHeaderContainer.scrollChild(translationY)
        stickyHeaderContainer.visibility = View.VISIBLE
    }

    private fun calculateStickyHeaderPosition(parent: RecyclerView) {
        lastVisiblePosition = findLastVisiblePosition(parent.layoutManager)
        lastCompletelyVisiblePosition = findLastCompletelyVisiblePosition(parent.layoutManager)
        val position = findStickyHeaderPosition(lastCompletelyVisiblePosition)
        if (position < 0 || currentStickyHeaderPosition == position) {
            return
        }
        currentStickyHeaderPosition = position
    }

    /**
     * Linear scan for the first matching view type; -1 on an empty adapter, no match, an empty
     * range or any exception thrown by the adapter.
     */
    private fun findStickyHeaderPosition(fromPosition: Int): Int {
        if (currentAdapter == null || currentAdapter!!.itemCount <= 0) {
            return -1
        }
        try {
            val itemCount = currentAdapter!!.itemCount - 1
            for (adapterPosition in fromPosition..itemCount) {
                if (isStickyHeaderType(currentAdapter!!.getItemViewType(adapterPosition))) {
                    return adapterPosition
                }
                if (adapterPosition == itemCount) {
                    return -1
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    private fun isStickyHeader(parent: RecyclerView, itemView: View?): Boolean {
        if (itemView == null || currentAdapter == null) {
            return false
        }
        // A view with no adapter position (-1) never counts as sticky.
        val position = parent.getChildAdapterPosition(itemView)
        return if (position == -1) {
            false
        } else isStickyHeaderType(currentAdapter!!.getItemViewType(position))
    }

    private fun isStickyHeaderType(type: Int): Boolean {
        return stickyHeadType == type
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both branches call the same method; null
     * or other managers give 0.
     */
    private fun findLastVisiblePosition(layoutManager: RecyclerView.LayoutManager?): Int {
        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            else -> {
                0
            }
        }
    }

    private fun findLastCompletelyVisiblePosition(layoutManager: RecyclerView.LayoutManager?): Int {
        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findLastCompletelyVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findLastCompletelyVisibleItemPosition()
            }
            else -> {
                0
            }
        }
    }

    /**
     * Runs at the start of every draw, before any adapter lookup in onDraw.
     */
    private fun checkCache(parent: RecyclerView) {
        val mAdapter = parent.adapter
        if (currentAdapter === mAdapter) {
            return
        }
        dataObserver?.let { currentAdapter?.unregisterAdapterDataObserver(it) }
        currentAdapter = mAdapter
        currentStickyHeaderPosition = -1
        if (mAdapter != null) {
            // Every kind of change, including moves and payload updates, resets the container;
            // positions are recomputed on the next draw.
            mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    reset()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    reset()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    reset()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    reset()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    reset()
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    reset()
                }
            }.also { dataObserver = it })
        }
    }

    private fun reset() {
        stickyHeaderContainer.reset()
    }
}
