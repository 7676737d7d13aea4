/*
 * Holds the date, currency and amount text views of one dividend-history row, found by id once per
 * holder so each bind only sets text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OBPnlDetailDividendHistoryDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_date)
    val tvCurrency: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_currency)
    val tvAmount: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_dividend_history_amount)
}
