/*
 * Inflates the empty watchlist search layout for each WatchlistSearchEmptyData item, passing false
 * so the list attaches the view itself. Binding does nothing, so the row looks the same every
 * time.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class WatchlistSearchEmptyViewBinder : ItemViewBinder<WatchlistSearchEmptyData, WatchlistSearchEmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WatchlistSearchEmptyViewHolder {
        val view = inflater.inflate(R.layout.list_empty_watchlist_search, parent, false)
        return WatchlistSearchEmptyViewHolder(view)
    }

    override fun onBindViewHolder(holder: WatchlistSearchEmptyViewHolder, item: WatchlistSearchEmptyData) {

    }
}
