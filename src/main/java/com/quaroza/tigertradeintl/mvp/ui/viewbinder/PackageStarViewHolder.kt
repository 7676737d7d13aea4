/*
 * Holds the symbol, name, last-price and change text views of the row PackageStarViewBinder
 * inflates, found once per holder so rebinding only sets their contents.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageStarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_us_stock_etf_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_us_stock_etf_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_package_us_stock_etf_last)
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_us_stock_etf_chg)

}
