/*
 * Caches the time, content and two related-contract TextViews of a short news row, found once at
 * creation, for LiveTimelineItemViewBinder to fill on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class LiveTimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val time: TextView = itemView.findViewById(R.id.tv_short_news_time)
    val content: TextView = itemView.findViewById(R.id.tv_short_news_content)
    val tvContract1: TextView = itemView.findViewById(R.id.tv_short_news_relate_contract1)
    val tvContract2: TextView = itemView.findViewById(R.id.tv_short_news_relate_contract2)
}
