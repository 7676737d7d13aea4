/*
 * Finds the hot-ETF row's four text views once, when the holder is created, so each bind only
 * assigns text and backgrounds to these cached fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsHotETFViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_market_hot_etf_symbol)
    val tvName: TextView  = itemView.findViewById(R.id.tv_item_market_hot_etf_name)
    val tvLast: TextView  = itemView.findViewById(R.id.tv_item_market_hot_etf_last)
    val tvChg: TextView  = itemView.findViewById(R.id.tv_item_market_hot_etf_chg)
}
