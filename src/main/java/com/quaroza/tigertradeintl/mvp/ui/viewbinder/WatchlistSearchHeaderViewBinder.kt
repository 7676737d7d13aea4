/*
 * Inflates the watchlist search section header row and binds its only text view from the item's
 * header; onCreateViewHolder runs per new row and onBindViewHolder on every rebind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class WatchlistSearchHeaderViewBinder :
    ItemViewBinder<WatchlistSearchHeaderData, WatchlistSearchHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WatchlistSearchHeaderViewHolder {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        val root = inflater.inflate(R.layout.list_header_watchlist_search, parent, false)
        return WatchlistSearchHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: WatchlistSearchHeaderViewHolder, item: WatchlistSearchHeaderData) {
        holder.tvHeader.setText(item.header)
    }
}
