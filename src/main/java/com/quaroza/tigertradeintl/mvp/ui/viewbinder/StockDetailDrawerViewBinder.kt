/*
 * Binds a StockMarket to a drawer row of symbol, name, price and change cell, and passes taps to
 * the listener given at construction. Each bind rewrites every text view and the change color, so
 * a recycled row keeps nothing from its last item.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import me.drakeet.multitype.ItemViewBinder

class StockDetailDrawerViewBinder(val listener: OnStockDetailDrawerViewBinderListener)
    : ItemViewBinder<StockMarket, StockDetailDrawerViewHolder>() {

    interface OnStockDetailDrawerViewBinderListener {
        fun clickItem(item: StockMarket)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailDrawerViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_stock_detail_drawer, parent, false)
        return StockDetailDrawerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StockDetailDrawerViewHolder, item: StockMarket) {
        // Set even when empty, so a reused row drops the previous symbol.
        val symbol = if (item.isCashExchange) "" else item.showSymbol
        val name = item.nameCN

        holder.tvSymbol.text = symbol
        holder.tvName.text = name
        holder.tvPrice.text = item.watchlistPriceText
        // Checked in order: a suspended item shows Suspension even if it is also delisted or has a
        // code change, and only items with none of the three flags show their own ratio and color.
        if (item.isSuspension) {
            holder.tvChangeRatio.text = "Suspension"
            holder.tvChangeRatio.setTextColor(getMarketColor(0.0))
        } else if (item.isDelisted) {
            holder.tvChangeRatio.text = "Delisting"
            holder.tvChangeRatio.setTextColor(getMarketColor(0.0))
        } else if (item.isChangeCode) {
            holder.tvChangeRatio.text = "Change"
            holder.tvChangeRatio.setTextColor(getMarketColor(0.0))
        } else {
            holder.tvChangeRatio.text = item.changeRatioText
            holder.tvChangeRatio.setTextColor(item.changeColor)
        }
        holder.itemView.setOnClickListener {
            listener.clickItem(item)
        }
    }
}
