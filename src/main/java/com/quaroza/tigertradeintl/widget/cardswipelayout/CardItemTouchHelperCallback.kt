/*
 * Card stack swiping is handled here through ItemTouchHelper: only left and right swipes are
 * allowed, nothing moves, and swipes start from CardLayoutManager's touch listener on the top
 * card. While a swipe draws, onChildDraw tilts the dragged card and closes the gap of the cards
 * behind it in step with the drag. onSwiped removes the item from the shared dataList, refreshes
 * the whole adapter so the layout manager restacks, and reports to the listener; clearView puts
 * the tilt back to zero.
 */
package com.quaroza.tigertradeintl.widget.cardswipelayout

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes the top card of a CardLayoutManager stack left or right: the card tilts while dragged,
 * the cards behind move up, and a card swiped away is removed from dataList.
 */
class CardItemTouchHelperCallback<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val dataList: MutableList<T>
) : ItemTouchHelper.Callback() {

    private var listener: OnSwipeListener<T>? = null

    fun setOnSwipedListener(listener: OnSwipeListener<T>) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    // Swipes start only from CardLayoutManager, on the top card.
    override fun isItemViewSwipeEnabled() = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.layoutPosition
        // Positions outside dataList are ignored, so removeAt is never called with a bad index.
        if (position !in dataList.indices) return
        // The view can be reused as a lower card, so the touch listener that starts swipes is
        // dropped here; onLayoutChildren sets it again on whichever card is on top.
        viewHolder.itemView.setOnTouchListener(null)
        val removed = dataList.removeAt(position)
        adapter.notifyDataSetChanged()
        listener?.onSwiped(viewHolder, removed, direction)
        if (dataList.isEmpty()) {
            listener?.onSwipedClear()
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return
        val itemView = viewHolder.itemView
        val threshold = recyclerView.width * getSwipeThreshold(viewHolder)
        // Example: a 1000 px list with a threshold fraction of 0.5 gives threshold 500; dX = -250
        // gives ratio -0.5 and rotation -7.5 degrees, and past the threshold the ratio stays at -1
        // or 1.
        val ratio = if (threshold > 0) (dX / threshold).coerceIn(-1f, 1f) else 0f
        itemView.rotation = ratio * CardConfig.ROTATION_DEGREE
        // The cards behind the top one take the place of the card in front as the top card leaves.
        val gap = CardConfig.TRANSLATE_GAP_DP * recyclerView.resources.displayMetrics.density
        val progress = Math.abs(ratio)
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child === itemView) continue
            // level counts places behind the dragged card, at least 1; with progress 0.5 a level-1
            // card scales to 1 - 0.05 * 0.5 = 0.975 and sits half a gap lower, reaching the top
            // slot's pose as progress reaches 1.
            val level = (recyclerView.getChildAdapterPosition(child) - viewHolder.adapterPosition).coerceAtLeast(1)
            child.scaleX = 1 - CardConfig.SCALE_GAP * (level - progress)
            child.scaleY = 1 - CardConfig.SCALE_GAP * (level - progress)
            child.translationY = gap * (level - progress)
        }
        // A ratio of exactly 0 is reported as RIGHT.
        listener?.onSwiping(viewHolder, ratio, if (ratio < 0) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
    }
}
