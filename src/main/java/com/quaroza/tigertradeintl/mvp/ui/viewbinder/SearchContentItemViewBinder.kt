/*
 * Binds search suggestion items into result rows. Each row shows the display symbol with a status
 * suffix, the name, and a star. The star image depends on whether the item's symbol is a key in
 * the shared watchlist map. Row and star taps go to OnSearchContentListener. The map is only read
 * during a bind, so a changed map shows only in rows bound after the change.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.SuggestItem

import java.util.HashMap

import me.drakeet.multitype.ItemViewBinder

class SearchContentItemViewBinder(
    private val itemsInWatchlistMap: HashMap<String, String>,
    val listener: OnSearchContentListener
) : ItemViewBinder<SuggestItem, SearchContentItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchContentItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_watchlist_search, parent, false)
        return SearchContentItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SearchContentItemViewHolder, item: SuggestItem
    ) {
        // Only the first true flag in this order picks the suffix. For example, an item that is
        // both suspended and an IPO shows only the suspended label. An item with no flag gets an
        // empty suffix.
        val status = when {
            item.isSuspension -> " (${getCompatString(R.string.markets_suspended)})"
            item.isDelisted() -> " (${getCompatString(R.string.markets_delisted)})"
            item.isChangeCode -> " (${getCompatString(R.string.markets_ticker_changed)})"
            item.isIPO -> " (${getCompatString(R.string.markets_upcoming_ipo)})"
            else -> ""
        }
        holder.tvSymbol.text = "${item.showSymbol}$status"
        holder.tvName.text = item.nameCN

        holder.ivStar.setImageResource(
            if (itemsInWatchlistMap.containsKey(item.symbol)) R.mipmap.ic_search_star_select
            else R.mipmap.ic_search_star
        )

        holder.itemView.setOnClickListener {
            listener.clickItem(item)
        }
        // The star has its own listener, separate from the row's, so the star reports clickStar
        // rather than clickItem.
        holder.ivStar.setOnClickListener {
            listener.clickStar(item)
        }
    }

}
