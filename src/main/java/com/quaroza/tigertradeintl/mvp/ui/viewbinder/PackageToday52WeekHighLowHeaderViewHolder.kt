/*
 * Holds the four TextViews of a 52-week high/low header row: symbol, last price, change and range.
 * Each is looked up by id once, when the holder is built, so binding code can set text directly.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageToday52WeekHighLowHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_52_weeks_high_symbol)
    val tvLast: TextView = itemView.findViewById(R.id.tv_header_52_weeks_high_last)
    val tvChg: TextView = itemView.findViewById(R.id.tv_header_52_weeks_high_chg)
    val tv52Ranges: TextView = itemView.findViewById(R.id.tv_header_52_weeks_high_ranges)
}
