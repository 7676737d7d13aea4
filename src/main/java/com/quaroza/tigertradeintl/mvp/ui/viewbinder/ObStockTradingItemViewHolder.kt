/*
 * Holds the four text views of a filled-order row. They are looked up once by id when the holder
 * is created, so ObStockTradingItemViewBinder fills them on each bind without repeated lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ObStockTradingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_ob_stock_trading_date)
    val tvShares: TextView = itemView.findViewById(R.id.tv_item_ob_stock_trading_shares)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_ob_stock_trading_price)
    val tvPnl: TextView = itemView.findViewById(R.id.tv_item_ob_stock_trading_pnl)

}
