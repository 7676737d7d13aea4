/*
 * Caches the date, symbol and amount views of a dividend row when the holder is created, so
 * StatementDividendViewBinder can fill them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StatementDividendViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val tvDate:TextView = itemView.findViewById(R.id.tv_item_statement_dividend_date)
    val tvSymbol:TextView = itemView.findViewById(R.id.tv_item_statement_dividend_symbol)
    val tvAmount:TextView = itemView.findViewById(R.id.tv_item_statement_dividend_amount)
}
