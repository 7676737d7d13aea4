/*
 * Caches the symbol, name and dividend TextViews of one dividend row. They are found by id once at
 * creation, so PackageTodayDividendsViewBinder can refill them each time the row is recycled.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageTodayDividendsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_today_dividends_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_today_dividends_name)
    val tvDividend: TextView = itemView.findViewById(R.id.tv_item_package_today_dividends_dividend)
}
