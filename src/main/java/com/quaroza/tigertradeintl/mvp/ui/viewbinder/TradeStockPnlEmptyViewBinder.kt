/*
 * Supplies the placeholder row for the P&L list: it inflates a fixed layout for each
 * TradeStockPnlEmptyData item and binds nothing, because the marker carries no data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class TradeStockPnlEmptyViewBinder : ItemViewBinder<TradeStockPnlEmptyData, TradeStockPnlEmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeStockPnlEmptyViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = inflater.inflate(R.layout.list_empty_trade_stock_pnl, parent, false)
        return TradeStockPnlEmptyViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeStockPnlEmptyViewHolder, item: TradeStockPnlEmptyData) {
    }
}
