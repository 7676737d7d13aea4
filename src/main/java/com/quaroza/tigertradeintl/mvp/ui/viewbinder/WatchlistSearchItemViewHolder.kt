/*
 * Caches a search row's symbol, name and star views once at creation; the StockMarket and
 * SuggestItem binders both use this holder with the same row layout.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class WatchlistSearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById<TextView>(R.id.tv_item_watchlist_search_symbol)
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_item_watchlist_search_name)
    val ivStar: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_watchlist_search_star)
}
