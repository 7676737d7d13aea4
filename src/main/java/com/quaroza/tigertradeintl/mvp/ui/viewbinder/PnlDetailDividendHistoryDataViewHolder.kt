/*
 * Holds the three TextViews of one dividend history row (date, currency and amount). They are
 * found by id once, when the holder is built, so each bind can set them without looking them up
 * again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PnlDetailDividendHistoryDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_date)
    val tvCurrency: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_currency)
    val tvAmount: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_amount)
}
