/*
 * Holds the row's views, looked up once when the holder is created. WatchlistViewBinder then
 * rewrites their text, background and visibility on each bind. The view ids must exist in
 * list_item_watchlist, or findViewById fails during construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.ShimmerLayout

/**
 * WatchlistViewBinder 用到的 ViewHolder
 */
class WatchlistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The row container, which receives the flash animation and the optional background color.
     */
    val shimmerLayout: ShimmerLayout = itemView.findViewById(R.id.shimmer_layout_item_watchlist)

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_watchlist_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_watchlist_name)

    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_watchlist_price)
    /**
     * The second-line views, shown or hidden with INVISIBLE by market and status.
     */
    val tvRthPrice: TextView = itemView.findViewById(R.id.tv_item_watchlist_rth_price)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_watchlist_change_ratio)
    val tvRthChangeRatio: TextView = itemView.findViewById(R.id.tv_item_watchlist_rth_change_ratio)
}
