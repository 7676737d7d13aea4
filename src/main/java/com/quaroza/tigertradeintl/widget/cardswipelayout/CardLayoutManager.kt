/*
 * Stacks at most CardConfig.MAX_SHOW_COUNT items centred in the RecyclerView; later items are not
 * laid out. Each layout pass scraps every view and rebuilds the stack, resetting rotation, scale
 * and offset, which is how the stack restacks after CardItemTouchHelperCallback removes a card and
 * notifies the adapter. Only the top card gets a touch listener, which passes ACTION_DOWN to
 * touchHelper.startSwipe.
 */
package com.quaroza.tigertradeintl.widget.cardswipelayout

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the first CardConfig.MAX_SHOW_COUNT items out as a stack, item 0 on top and each later one
 * smaller and lower behind it. Touching the top card starts its swipe on touchHelper.
 */
class CardLayoutManager(private val recyclerView: RecyclerView, private val touchHelper: ItemTouchHelper) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = minOf(itemCount, CardConfig.MAX_SHOW_COUNT)
        val gap = CardConfig.TRANSLATE_GAP_DP * recyclerView.resources.displayMetrics.density
        // Added from the back, so item 0 is drawn last, on top.
        for (position in count - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            // Halving the free space on each side centres the card: width 1080 and a card 1000
            // wide give left 40 and right 1040.
            val widthSpace = width - getDecoratedMeasuredWidth(view)
            val heightSpace = height - getDecoratedMeasuredHeight(view)
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view))
            view.rotation = 0f
            // Position 2 rests at scale 0.9 and 16 dp lower, the pose onChildDraw moves cards
            // from.
            view.scaleX = 1 - CardConfig.SCALE_GAP * position
            view.scaleY = 1 - CardConfig.SCALE_GAP * position
            view.translationY = gap * position
            if (position == 0) {
                view.setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        recyclerView.getChildViewHolder(v)?.let { touchHelper.startSwipe(it) }
                    }
                    // Returning false leaves the event unconsumed, so the card's own touch
                    // handling still runs.
                    false
                }
            } else {
                // A lower card may be a view that was on top before, so its listener is cleared.
                view.setOnTouchListener(null)
            }
        }
    }
}
