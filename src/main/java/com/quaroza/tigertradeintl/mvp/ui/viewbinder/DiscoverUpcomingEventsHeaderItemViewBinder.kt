/*
 * Inflates the fixed header layout of the upcoming-events list for a
 * DiscoverUpcomingEventsHeaderData marker. Binding does nothing, because the header has no
 * per-item data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

/**
 * 功能：发现页 扎堆数据头
 */
class DiscoverUpcomingEventsHeaderItemViewBinder : ItemViewBinder<DiscoverUpcomingEventsHeaderData, DiscoverUpcomingEventsHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DiscoverUpcomingEventsHeaderViewHolder(inflater.inflate(R.layout.list_header_home_discover_upcoming_events, parent, false))

    override fun onBindViewHolder(holder: DiscoverUpcomingEventsHeaderViewHolder, data: DiscoverUpcomingEventsHeaderData) {
    }
}
