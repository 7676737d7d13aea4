/*
 * Drives the watchlist rows of a RecyclerView from WatchlistModel. It reads the visible range from
 * the recycler's LinearLayoutManager and asks the model to update its buffer for that window.
 * onBufferRefresh then rebuilds every item from the model, while onBufferUpdated rebinds only
 * visible rows that have an animation colour. The hasNewData and scrolling flags gate that work,
 * and currentComparator carries the sort column and state sent to the model.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistHKQuoteData

import me.drakeet.multitype.MultiTypeAdapter

class WatchlistAdapter(recyclerView: RecyclerView) : MultiTypeAdapter() {

    private var layoutManager: LinearLayoutManager

    init {
        // The cast fails if the recycler has no LinearLayoutManager yet or has another kind, so
        // the layout manager must be set first.
        this.layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.recycledViewPool.setMaxRecycledViews(
                0, 10
        )
    }


    /**
     * Both buffer callbacks clear this flag, and updateBuffer does nothing while it is false.
     */
    var hasNewData = false

    /**
     * While this is true, both updateBuffer and getItemsInCurrentScreen return without work.
     */
    var scrolling = false

    var currentComparator: StockMarket.IndexComparator = StockMarket.IndexComparator(0, 0, "ALL")

    fun updateBuffer(manualRefresh: Boolean, subQuoteSimple: Boolean = false) {
        if (!hasNewData || scrolling) {
            return
        }
        // On an empty or unlaid-out list, these positions can be RecyclerView.NO_POSITION (-1) and
        // are passed to the model as they are.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        WatchlistModel.updateBuffer(currentComparator, first, last, manualRefresh, subQuoteSimple)
    }

    fun onBufferRefresh() {
        // The HK quote row is appended after all stocks, so the item count can exceed the
        // watchlist size by one.
        val items = mutableListOf<Any>().also {
            it.addAll(WatchlistModel.getCurrentWatchlist())
            if (WatchlistModel.currentWatchlistHasHKStock()) {
                it.add(WatchlistHKQuoteData())
            }
        }
        setItems(items)
        notifyDataSetChanged()
        hasNewData = false
    }

    fun onBufferUpdated() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // This skips the update when either end is -1 or lies beyond the current items, for
        // example after the list shrank. In that case hasNewData stays true.
        if (first >= items.size || last >= items.size || first < 0 || last < 0) {
            return
        }
        for (i in first..last) {
            // Adapter position i is used as the model's index, so item order must match the
            // model's order.
            if (WatchlistModel.getAnimationColor(i) != 0) {
                notifyItemChanged(i)
            }
        }
        hasNewData = false
    }
    /**
     * A new column starts at state 1, and repeated clicks on the same column go 1, 2, 0, 1. For
     * example, clicking column 3 while sorted by column 2 gives index 3, state 1. The current
     * group is recorded on every click.
     */
    fun updateSortState(clickSortIndex: Int) {
        if (currentComparator.sortIndex != clickSortIndex) {
            currentComparator.sortIndex = clickSortIndex
            currentComparator.sortState = 1
        } else {
            // 排序状态在 0、1、2 三种之间循环
            currentComparator.sortState =
                    (currentComparator.sortState + 1) % 3
        }
        currentComparator.watchlistGroup = WatchlistModel.currentGroup
    }

    fun isUnSortedState(): Boolean {
        return currentComparator.sortState == 0
    }

    /**
     * 当前屏幕可见范围（上下各扩展3条）内的自选数据
     * @return [List] or null 滑动中或自选为空时返回 null
     */
    fun getItemsInCurrentScreen(): List<StockMarket>? {
        if (scrolling) {
            return null
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val list= WatchlistModel.getCurrentWatchlist()
        if (list.isEmpty()) {
            return null
        }
        // When nothing is laid out, first and last are both -1, which gives the range 0 to
        // min(size, 3).
        if (last >= first) {
            // For first=5, last=12 and size 14: minIndex 2, maxIndex min(14, 16) = 14, giving
            // subList(2, 14).
            val minIndex= maxOf(0, first -3)
            // The end index is exclusive, so last + 4 keeps three rows after the last visible one.
            val maxIndex= minOf(list.size, last + 4)
            // This fails only when first - 3 is past the list end, for example when the visible
            // positions are stale after the list shrank.
            if(minIndex <= maxIndex){
                return list.subList(minIndex, maxIndex)
            }
        }
        return null
    }

    /**
     * This counts adapter items, so it stays true until the first onBufferRefresh and includes the
     * HK row.
     */
    fun isWatchlistEmpty() = itemCount == 0
}
