/*
 * Keeps the calendar header's date TextView, found by id once when the holder is built.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class CalendarHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_header_calendar_date)
}
