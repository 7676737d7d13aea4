/*
 * Holds the four TextViews of one ETF row. They are looked up by id once, when the holder is
 * created, so PackageUSStockETFViewBinder can set their text on every bind without searching
 * again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageUSStockETFViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView
    val tvName: TextView
    val tvLast: TextView
    val tvChg: TextView

    init {
        tvSymbol = itemView.findViewById(R.id.tv_item_package_us_stock_etf_symbol)
        tvName = itemView.findViewById(R.id.tv_item_package_us_stock_etf_name)
        tvLast = itemView.findViewById(R.id.tv_item_package_us_stock_etf_last)
        tvChg = itemView.findViewById(R.id.tv_item_package_us_stock_etf_chg)
    }

}
