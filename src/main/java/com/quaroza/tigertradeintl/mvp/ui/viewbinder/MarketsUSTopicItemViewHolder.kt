/*
 * Caches the five child views of a US topic stock row, found once by id when the holder is built
 * so that every bind reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

/**
 * Each id must exist in the layout inflated by MarketsUSTopicItemViewBinder.
 */
class MarketsUSTopicItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_market_us_topic_item_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_market_us_topic_item_name)
    val ivStar: ImageView = itemView.findViewById(R.id.iv_item_market_us_topic_item_star)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_market_us_topic_item_price)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_market_us_topic_item_change_ratio)
}
