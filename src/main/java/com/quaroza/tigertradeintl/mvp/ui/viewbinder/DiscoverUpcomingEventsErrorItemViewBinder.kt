/*
 * Inflates the error row and, on every bind, writes the DiscoverUpcomingEventsErrorData message
 * into the holder's one text view. A recycled error row therefore always shows the message of the
 * item currently bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class DiscoverUpcomingEventsErrorItemViewBinder : ItemViewBinder<DiscoverUpcomingEventsErrorData, DiscoverUpcomingEventsErrorViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverUpcomingEventsErrorViewHolder {
        return DiscoverUpcomingEventsErrorViewHolder(
            inflater.inflate(R.layout.list_item_home_discover_upcoming_events_error, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DiscoverUpcomingEventsErrorViewHolder, data: DiscoverUpcomingEventsErrorData) {
        holder.err.text=data.error
    }
}
