/*
 * Holds the symbol, name and star views of one watchlist search row, found once at construction so
 * the binder can set text, icon and click listeners on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DetailWatchlistSearchResultViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_watchlist_search_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_watchlist_search_name)
    val ivStar: ImageView = itemView.findViewById(R.id.iv_item_watchlist_search_star)

}
