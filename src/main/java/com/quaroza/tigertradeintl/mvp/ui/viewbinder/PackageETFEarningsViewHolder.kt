/*
 * Caches the four text views of an ETF earnings row so onBindViewHolder sets text without
 * searching the view tree each time.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PackageETFEarningsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_earnings_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_earnings_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_earnings_last)
    /**
     * tvChg is the view whose background PackageETFEarningsViewBinder switches by sign.
     */
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_market_etf_earnings_chg)
}
