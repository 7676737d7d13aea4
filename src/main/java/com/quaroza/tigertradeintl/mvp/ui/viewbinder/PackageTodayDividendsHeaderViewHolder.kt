/*
 * Holds the header row's two title views, the symbol column and the dividend column, looked up by
 * id once when the row is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageTodayDividendsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHeader1: TextView = itemView.findViewById(R.id.list_header_package_today_dividends_symbol)
    val tvHeader2: TextView = itemView.findViewById(R.id.list_header_package_today_dividends_dividend)
}
