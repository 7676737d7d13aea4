/*
 * Holds the symbol, name and star views of one watchlist guide row, found once by id when the
 * holder is created and reused on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AddWatchlistGuideViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_add_watchlist_guide_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_add_watchlist_guide_name)
    val ivStar: ImageView = itemView.findViewById(R.id.iv_item_add_watchlist_guide_star)
}
