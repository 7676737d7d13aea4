/*
 * Looks up the four views of the stock P&L row once, when the holder is created, so binding only
 * sets their text, colour and visibility.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class TradeOBStockPnlItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_symbol)

    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_name)

    val tvRealizedPnl: TextView = itemView.findViewById(R.id.tv_item_trade_stock_pnl_realized_pnl)

    val ivArrow: ImageView = itemView.findViewById(R.id.iv_item_trade_stock_pnl)
}
