/*
 * Holds the views of one constituent row: the label and percent texts, the bar whose width and
 * background the binder changes on each bind, and the row frame.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StockDetailETFConstituentHoldingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv1: TextView = itemView.findViewById(R.id.tv_item_etf_constituent_holding_name)
    val tv2: TextView = itemView.findViewById(R.id.tv_item_etf_constituent_holding_ratios)
    val line: View = itemView.findViewById(R.id.line_item_etf_constituent_holding)
    val fl: FrameLayout = itemView.findViewById(R.id.fl_item_etf_constituent_holding)
}
