package com.quaroza.tigertradeintl.widget.cardswipelayout

import androidx.recyclerview.widget.RecyclerView

/**
 * Events of a swipe card stack.
 */
interface OnSwipeListener<T> {
    /**
     * The top card is being dragged; ratio runs from -1 (swiped left) to 1 (swiped right).
     */
    fun onSwiping(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int)

    /**
     * The top card, holding t, left the stack in direction (ItemTouchHelper.LEFT or RIGHT).
     */
    fun onSwiped(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    /**
     * The last card left the stack.
     */
    fun onSwipedClear()
}
