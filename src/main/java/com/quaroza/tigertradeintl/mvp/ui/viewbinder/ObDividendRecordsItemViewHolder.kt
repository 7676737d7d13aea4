/*
 * Holds the date and amount TextViews of one dividend row, looked up once so each bind only sets
 * text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ObDividendRecordsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_ob_dividend_records_date)
    val tvAmount: TextView = itemView.findViewById(R.id.tv_item_ob_dividend_records_amount)
}
