/*
 * Calls onLoadMore when a LinearLayoutManager list scrolls so its last visible position sits
 * exactly offset places from the end; other layout managers are ignored.
 */
package com.quaroza.commonres.widget.recyclerview.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class OnLoadMoreListener(val offset: Int = 1) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        val totalItemCount = layoutManager.itemCount
        val lastCompletelyTitle = layoutManager.findLastVisibleItemPosition()
        // Equality, not a threshold: with offset 1 and 20 items this fires only while position 19
        // is the last visible one.
        if (lastCompletelyTitle == totalItemCount - offset) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}
