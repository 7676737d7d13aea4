/*
 * Caches the five TextViews of one 52-week high/low row: symbol, name, last price, change and
 * range. They are found by id once, when the holder is created, so
 * PackageToday52WeekHighLowViewBinder can refill them on every rebind without new lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageToday52WeekHighLowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_52_weeks_high_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_52_weeks_high_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_52_weeks_high_last)
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_52_weeks_high_chg)
    val tv52Ranges: TextView = itemView.findViewById(R.id.tv_item_52_weeks_high_ranges)
}
