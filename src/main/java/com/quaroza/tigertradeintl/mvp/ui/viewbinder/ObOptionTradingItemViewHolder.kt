/*
 * Holds the five TextViews of an option-trading row, resolved once by id at construction.
 * ObOptionTradingItemViewBinder writes the date, symbol, contracts, price and PnL into them on
 * every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ObOptionTradingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_ob_option_trading_date)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_ob_option_trading_symbol)
    val tvContracts: TextView = itemView.findViewById(R.id.tv_item_ob_option_trading_contracts)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_ob_option_trading_price)
    val tvPnl: TextView = itemView.findViewById(R.id.tv_item_ob_option_trading_pnl)

}
