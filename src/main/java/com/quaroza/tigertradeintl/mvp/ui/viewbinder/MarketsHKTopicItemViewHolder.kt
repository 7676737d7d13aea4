/*
 * Holds the five views of one stock row, looked up once at construction;
 * MarketsHKTopicItemViewBinder fills them and switches ivStar between visible and gone.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsHKTopicItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Any id missing from the layout makes construction throw, since these fields are non-null.
     */
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_market_hk_topic_item_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_market_hk_topic_item_name)
    val ivStar: ImageView = itemView.findViewById(R.id.iv_item_market_hk_topic_item_star)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_market_hk_topic_item_price)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_market_hk_topic_item_change_ratio)
}
