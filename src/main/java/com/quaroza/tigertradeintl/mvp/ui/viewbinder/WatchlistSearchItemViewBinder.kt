/*
 * Binds StockMarket entries to search rows that show a symbol, a name and a star that marks
 * whether the entry is already in the shared watchlist map; row and star taps go to the listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import me.drakeet.multitype.ItemViewBinder

class WatchlistSearchItemViewBinder(
    private val itemsInWatchlistMap: HashMap<String, String>,
    val listener:OnWatchlistSearchListener
) :
    ItemViewBinder<StockMarket, WatchlistSearchItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WatchlistSearchItemViewHolder {
        val root = inflater.inflate(R.layout.list_item_watchlist_search, parent, false)
        return WatchlistSearchItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: WatchlistSearchItemViewHolder, item: StockMarket) {
        holder.tvSymbol.setText(item.showSymbol)
        holder.tvName.setText(item.nameCN)
        // The map is keyed here by item.key and is read at bind time, so a star changes only after
        // the row is bound again.
        holder.ivStar.setImageResource(if (itemsInWatchlistMap.containsKey(item.key)) R.mipmap.ic_search_star_select else R.mipmap.ic_search_star)
        // Click handlers are set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            listener.clickItem(item.symbol)
        }

        holder.ivStar.setOnClickListener {
            listener.clickStar(item.symbol,item.nameCN)
        }
    }
}
