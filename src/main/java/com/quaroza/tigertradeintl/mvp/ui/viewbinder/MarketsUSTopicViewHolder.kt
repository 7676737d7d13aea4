/*
 * Holds the single topic-name TextView of a US topic header row, found once at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsUSTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTopic: TextView = itemView.findViewById(R.id.tv_item_market_us_topic)
}
