/*
 * Caches the symbol, name and type TextViews of a calendar row, each found by id once so
 * CalendarViewBinder can fill them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_calendar_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_calendar_name)
    val tvType: TextView = itemView.findViewById(R.id.tv_item_calendar_type)
}
