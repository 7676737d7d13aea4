/*
 * Finds the five text views of a dividend row once, at construction: symbol, name, date, currency
 * and amount. DividendRecordViewBinder then only assigns text on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DividendRecordViewHolder(item: View): RecyclerView.ViewHolder(item) {
    val tvSymbol: TextView = item.findViewById(R.id.tv_item_dividend_record_symbol)
    val tvName: TextView = item.findViewById(R.id.tv_item_dividend_record_name)
    val tvDate: TextView = item.findViewById(R.id.tv_item_dividend_record_date)
    val tvCurrency: TextView = item.findViewById(R.id.tv_item_dividend_record_currency)
    val tvAmount: TextView = item.findViewById(R.id.tv_item_dividend_record_amount)
}
