/*
 * Caches the three text views of a P&L item row: symbol, name line and realized P&L. The binder
 * fills the first two with different fields for options.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeStockPnlItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_name)
    val tvRealizedPnl: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_realized_pnl)
}
