/*
 * Holds the header's realized-P&L label, which the binder uses both for the sort icon and as the
 * click target.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeStockPnlHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvRealizedPL : TextView = itemView.findViewById(R.id.tv_header_trade_stock_pnl_realized_pl)
}
