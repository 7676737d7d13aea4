/*
 * Binds watchlist search suggestions into rows. Each row shows the display symbol with at most one
 * status tag, the name, and a star that reflects whether the symbol is in the given set. Taps on
 * the row and on the star go to the listener separately. The set is only read here, so a star
 * keeps its look until its row is bound again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.SuggestItem

import java.util.HashSet

import me.drakeet.multitype.ItemViewBinder

class DetailWatchlistSearchResultItemViewBinder(
    private val watchlistSymbols: HashSet<String>,
    val listener: DetailWatchlistSearchResultClickListener
) : ItemViewBinder<SuggestItem, DetailWatchlistSearchResultViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DetailWatchlistSearchResultViewHolder {
        return DetailWatchlistSearchResultViewHolder(
            inflater.inflate(R.layout.list_item_watchlist_search, parent, false).apply {
                setBackgroundColor(Color.parseColor("#00000000"))
            }
        )
    }

    override fun onBindViewHolder(holder: DetailWatchlistSearchResultViewHolder, item: SuggestItem) {
        // Only the first matching state is shown, in this order: suspended, delisted, ticker
        // changed, upcoming IPO; e.g. an item both suspended and delisted shows only the suspended
        // tag.
        val stateStr = when {
            item.isSuspension -> {
                " (${getCompatString(R.string.markets_suspended)})"
            }
            item.isDelisted() -> {
                " (${getCompatString(R.string.markets_delisted)})"
            }
            item.isChangeCode -> {
                " (${getCompatString(R.string.markets_ticker_changed)})"
            }
            item.isIPO -> {
                " (${getCompatString(R.string.markets_upcoming_ipo)})"
            }
            else -> {
                ""
            }
        }

        holder.tvSymbol.text = "${item.showSymbol}${stateStr}"
        holder.tvName.text = item.nameCN

        // Membership is checked with the raw symbol, while the row text uses showSymbol.
        holder.ivStar.setImageResource(
            if (watchlistSymbols.contains(item.symbol)) {
                R.mipmap.ic_search_star_select
            } else {
                R.mipmap.ic_search_star
            }
        )

        holder.itemView.setOnClickListener {
            listener.clickItem(item)
        }

        holder.ivStar.setOnClickListener {
            listener.clickStar(item)
        }
    }
}
