package com.quaroza.commonres.widget.recyclerview.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header of the group at the top of a RecyclerView: the [stickyHeaderContainer] laid over
 * the list's top shows the last item of [stickyHeadType] at or above the first visible row, and
 * the next header pushes it up as it arrives.
 */
class StickyItemDecoration(
    val stickyHeaderContainer: StickyHeaderContainer,
    val stickyHeadType: Int
) : RecyclerView.ItemDecoration() {
    private var currentAdapter: RecyclerView.Adapter<*>? = null

    // Any data change clears the container; the next draw binds it again.
    private val resetObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = stickyHeaderContainer.reset()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = stickyHeaderContainer.reset()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = stickyHeaderContainer.reset()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = stickyHeaderContainer.reset()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = stickyHeaderContainer.reset()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val adapter = parent.adapter
        if (adapter !== currentAdapter) {
            currentAdapter?.unregisterAdapterDataObserver(resetObserver)
            adapter?.registerAdapterDataObserver(resetObserver)
            currentAdapter = adapter
            stickyHeaderContainer.reset()
        }
        // GridLayoutManager is a LinearLayoutManager too.
        val firstVisiblePosition = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            ?: RecyclerView.NO_POSITION
        val headerPosition = findStickyHeaderPosition(adapter, firstVisiblePosition)
        if (headerPosition == RecyclerView.NO_POSITION) {
            stickyHeaderContainer.reset()
            stickyHeaderContainer.visibility = View.INVISIBLE
            return
        }
        stickyHeaderContainer.onDataChange(headerPosition)
        // The row just under the container's bottom edge: a header there pushes the copy up by
        // the overlap.
        val childInContact =
            parent.findChildViewUnder((canvas.width / 2).toFloat(), stickyHeaderContainer.childHeight + 0.01f)
        var translationY = 0
        if (childInContact != null && childInContact.top > 0 && isStickyHeader(parent, childInContact)) {
            translationY = childInContact.top - stickyHeaderContainer.childHeight
        }
        stickyHeaderContainer.scrollChild(translationY)
        stickyHeaderContainer.visibility = View.VISIBLE
    }

    private fun findStickyHeaderPosition(adapter: RecyclerView.Adapter<*>?, fromPosition: Int): Int {
        if (adapter == null || fromPosition >= adapter.itemCount) return RecyclerView.NO_POSITION
        for (position in fromPosition downTo 0) {
            if (adapter.getItemViewType(position) == stickyHeadType) return position
        }
        return RecyclerView.NO_POSITION
    }

    private fun isStickyHeader(parent: RecyclerView, itemView: View): Boolean {
        val position = parent.getChildAdapterPosition(itemView)
        return position != RecyclerView.NO_POSITION && currentAdapter?.getItemViewType(position) == stickyHeadType
    }
}
