/*
 * Looks up the upcoming-event row's title, its top timeline view and a nested RecyclerView once,
 * when the holder is built, so binding code can reuse them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DiscoverUpcomingEventsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    val title: TextView = item.findViewById(R.id.tv_item_discover_upcoming_event_title)
    val timeLineTop: View = item.findViewById(R.id.v_time_line_top)
    val dayEvents: RecyclerView = item.findViewById(R.id.rcv_item_discover_upcoming_day_events)
}
