/*
 * Holds the three text views of one day event row, found once when the holder is built, so each
 * bind only sets the name, event text and optional stock brief.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

/**
 * 功能：发现页 扎堆日期下 一个事件 Item
 */
class DiscoverUpcomingDayEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contractName: TextView
    val event: TextView
    val contractBrief: TextView

    init {
        contractName = itemView.findViewById(R.id.tv_discover_upcoming_contract_name)
        event = itemView.findViewById(R.id.tv_discover_upcoming_event)
        contractBrief = itemView.findViewById(R.id.tv_discover_upcoming_contract_brief)
    }
}
