/*
 * Shows the fixed empty-state layout of the upcoming-events list whenever a
 * DiscoverUpcomingEventsEmptyData marker is among the adapter items.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class DiscoverUpcomingEventsEmptyItemViewBinder : ItemViewBinder<DiscoverUpcomingEventsEmptyData, DiscoverUpcomingEventsEmptyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverUpcomingEventsEmptyViewHolder {
        return DiscoverUpcomingEventsEmptyViewHolder(
            inflater.inflate(R.layout.list_item_home_discover_upcoming_events_empty, parent, false)
        )
    }

    /**
     * There is nothing to bind, because the layout's content is static and the marker item carries
     * no fields.
     */
    override fun onBindViewHolder(holder: DiscoverUpcomingEventsEmptyViewHolder, item: DiscoverUpcomingEventsEmptyData) {
    }
}
