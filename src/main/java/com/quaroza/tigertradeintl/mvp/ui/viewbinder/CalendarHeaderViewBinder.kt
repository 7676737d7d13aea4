/*
 * Renders a date header row in a MultiType list by inflating list_header_calendar once per holder
 * and copying the item's date into its text view on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class CalendarHeaderViewBinder : ItemViewBinder<CalendarHeaderData, CalendarHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CalendarHeaderViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        return CalendarHeaderViewHolder(inflater.inflate(R.layout.list_header_calendar, parent, false))
    }

    override fun onBindViewHolder(holder: CalendarHeaderViewHolder, item: CalendarHeaderData) {
        holder.tvDate.text = item.date
    }
}
