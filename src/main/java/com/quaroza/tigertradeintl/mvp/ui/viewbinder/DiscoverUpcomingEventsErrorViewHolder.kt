/*
 * Keeps the error row's text view, looked up once at construction, for the error binder to fill on
 * each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DiscoverUpcomingEventsErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val err: TextView = itemView.findViewById(R.id.tv_discover_upcoming_events_error)
}
