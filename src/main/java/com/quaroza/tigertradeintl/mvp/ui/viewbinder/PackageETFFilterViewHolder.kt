/*
 * Caches the four text views of an ETF filter row so binding sets text without searching the view
 * tree again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageETFFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_filter_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_filter_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_filter_last)
    /**
     * tvChg is the view whose background PackageETFFilterViewBinder switches by sign.
     */
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_filter_chg)
}
