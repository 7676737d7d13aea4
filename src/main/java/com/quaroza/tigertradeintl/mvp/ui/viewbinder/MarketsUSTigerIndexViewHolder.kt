/*
 * Caches the index row's views, found by id once per holder. fl is the container that takes
 * clicks. The text views are overwritten on every bind, so the holder keeps no item state of its
 * own.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MarketsUSTigerIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val fl: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_tiger_index)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_market_us_tiger_index_name)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_market_us_tiger_index_symbol)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_market_us_tiger_index_price)
    val tvChange: TextView = itemView.findViewById(R.id.tv_item_market_us_tiger_index_change)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_market_us_tiger_index_change_ratio)
}
