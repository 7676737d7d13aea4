/*
 * Inflates the fixed HK quote layout for each WatchlistHKQuoteData item. Binding changes nothing,
 * so every row shows the layout exactly as inflated.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class WatchlistHKQuoteViewBinder : ItemViewBinder<WatchlistHKQuoteData, WatchlistHKQuoteViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WatchlistHKQuoteViewHolder {
        val view = inflater.inflate(R.layout.list_item_watchlist_hk_quote, parent, false)
        return WatchlistHKQuoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: WatchlistHKQuoteViewHolder, item: WatchlistHKQuoteData) {

    }
}
