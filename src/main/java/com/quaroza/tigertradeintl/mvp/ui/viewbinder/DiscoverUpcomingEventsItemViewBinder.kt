/*
 * Renders one day group of upcoming corporate actions: a date title, a timeline connector and a
 * nested list of that day's events. Each holder gets its own vertical RecyclerView and
 * MultiTypeAdapter once, at creation. Each bind formats the date in New York time and makes the
 * title open the calendar screen with this day as JSON. It also replaces the nested items with one
 * DiscoverUpcomingDayEventData per action, all sharing the group's stock map.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openCalendarActivity

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * 功能：发现页 扎堆Group数据
 *
 */
class DiscoverUpcomingEventsItemViewBinder : ItemViewBinder<DiscoverUpcomingEventData, DiscoverUpcomingEventsViewHolder>() {
    /**
     * Reads the group's date string as a New York calendar day, so the parsed instant and the
     * formatted title fall on the same day whatever the device time zone.
     */
    private val dateTimeFormatterUS: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd").withZone(DateTimeZone.forID("America/New_York"))

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverUpcomingEventsViewHolder {
        val view = inflater.inflate(R.layout.list_item_home_discover_upcoming_events, parent, false)
        val holder = DiscoverUpcomingEventsViewHolder(view)
        holder.dayEvents.layoutManager = LinearLayoutManager(holder.dayEvents.context)
        holder.dayEvents.isNestedScrollingEnabled = false
        // 扎堆 Group 数据下的所有 ITEM
        val adapter = MultiTypeAdapter()
        adapter.register(DiscoverUpcomingDayEventData::class.java, DiscoverUpcomingDayEventItemViewBinder())
        holder.dayEvents.adapter = adapter
        return holder
    }

    override fun onBindViewHolder(holder: DiscoverUpcomingEventsViewHolder, data: DiscoverUpcomingEventData) {
        // Only the item at adapter position 1 hides its top timeline segment. Both branches set
        // visibility because holders are recycled between positions.
        if (getPosition(holder) == 1) {
            holder.timeLineTop.visibility = View.GONE
        } else {
            holder.timeLineTop.visibility = View.VISIBLE
        }
        val dateTime = DateTime.parse(data.dayAction.date, dateTimeFormatterUS)
        holder.title.text = TimeUtil.toString(dateTime.millis, "MMM dd, yyyy", "America/New_York")
        // The JSON is produced from a one-element list holding this day. An empty string is passed
        // when serialization yields null.
        holder.title.setOnClickListener { openCalendarActivity(it.context, GsonHelper.toJson(listOf(data.dayAction)).orEmpty()) }
        val adapter = holder.dayEvents.adapter as MultiTypeAdapter
        val eventList = ArrayList<Any>()
        // A null corporates list leaves the nested list empty. The full data-set notify then
        // clears any rows from the previous bind.
        data.dayAction.corporates?.forEach {
            eventList.add(DiscoverUpcomingDayEventData(it, data.stockMarketMap))
        }
        adapter.items = eventList
        adapter.notifyDataSetChanged()
    }
}
