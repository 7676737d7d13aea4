/*
 * Holds the symbol, last and change title views of the markets header row, found once when the
 * holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MarketsCustomHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_market_custom_symbol)
    val tvLast: TextView = itemView.findViewById(R.id.tv_header_market_custom_last)
    val tvChg: TextView = itemView.findViewById(R.id.tv_header_market_custom_chg)
}
