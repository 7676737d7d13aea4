/*
 * Holds the single title view of a topic row, found once when the holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsHKTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTopic: TextView = itemView.findViewById(R.id.tv_item_market_hk_topic)
}
