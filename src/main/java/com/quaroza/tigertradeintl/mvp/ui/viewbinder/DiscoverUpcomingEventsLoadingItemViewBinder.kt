/*
 * Supplies the placeholder row for the upcoming-events list: a fixed loading layout is inflated
 * into a bare holder, and binding does nothing because the row carries no data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class DiscoverUpcomingEventsLoadingItemViewBinder :
    ItemViewBinder<DiscoverUpcomingEventsLoadingData, DiscoverUpcomingEventsLoadingViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverUpcomingEventsLoadingViewHolder {
        val view = inflater.inflate(R.layout.list_item_home_discover_upcoming_events_loading,parent,false)
        return DiscoverUpcomingEventsLoadingViewHolder(view)
    }

    /**
     * Left empty on purpose: the row's look comes only from the layout, so no field of the item is
     * read.
     */
    override fun onBindViewHolder(
        holder: DiscoverUpcomingEventsLoadingViewHolder,
        item: DiscoverUpcomingEventsLoadingData
    ) {

    }

}
