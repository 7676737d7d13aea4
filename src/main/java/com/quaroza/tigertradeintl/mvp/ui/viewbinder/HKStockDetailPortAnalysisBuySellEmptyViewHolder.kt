/*
 * Holds the title text view of the buy/sell empty-state row created by its binder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HKStockDetailPortAnalysisBuySellEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_hk_stock_detail_analysis_buy_empty)
}
