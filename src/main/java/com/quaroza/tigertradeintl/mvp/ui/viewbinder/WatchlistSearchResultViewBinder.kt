/*
 * Binds SuggestItem suggestions into the same row layout and holder as the StockMarket binder; the
 * star shows whether the symbol is in the watchlist map, and taps on the row or star go to the
 * listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import me.drakeet.multitype.ItemViewBinder

class WatchlistSearchResultViewBinder(
    private val itemsInWatchlistMap: HashMap<String, String>,
    val listener: OnWatchlistSearchListener
) : ItemViewBinder<SuggestItem, WatchlistSearchItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WatchlistSearchItemViewHolder {
        val root = inflater.inflate(R.layout.list_item_watchlist_search, parent, false)
        return WatchlistSearchItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: WatchlistSearchItemViewHolder, item: SuggestItem) {
        holder.tvSymbol.setText(item.showSymbol)
        holder.tvName.setText(item.nameCN)
        // This binder looks the item up by symbol, while the StockMarket binder uses its key
        // field; the map is read on each bind, so the star updates only when the row is rebound.
        holder.ivStar.setImageResource(if (itemsInWatchlistMap.containsKey(item.symbol)) R.mipmap.ic_search_star_select else R.mipmap.ic_search_star)
        holder.itemView.setOnClickListener {
            listener.clickItem(item.symbol)
        }

        holder.ivStar.setOnClickListener {
            listener.clickStar(item.symbol, item.nameCN)
        }
    }
}
