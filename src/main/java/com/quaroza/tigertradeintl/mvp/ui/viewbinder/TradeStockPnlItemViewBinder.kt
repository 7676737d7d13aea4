/*
 * Binds one PnlBrief to each P&L row. It picks option or stock labels, formats the realized P&L
 * with a region-dependent digit count, colors it by sign through getMarketColor, and opens the P&L
 * detail screen when the row is tapped.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.PnlBrief
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity

import me.drakeet.multitype.ItemViewBinder

class TradeStockPnlItemViewBinder : ItemViewBinder<PnlBrief, TradeStockPnlItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeStockPnlItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_stock_pnl, parent, false)
        return TradeStockPnlItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeStockPnlItemViewHolder, item: PnlBrief) {
        holder.itemView.context.run {
            when {
                // Option rows show symbolStrikeRight over expiryDate; every other row shows
                // showSymbol over nameCN.
                item.isOption() -> {
                    holder.tvSymbol.text = item.symbolStrikeRight
                    holder.tvName.text = item.expiryDate
                }
                else -> {
                    holder.tvSymbol.text = item.showSymbol
                    holder.tvName.text = item.nameCN
                }
            }

            // HK items pass 3 for both digit arguments of formatNumber, all others pass 2.
            val digits = if (item.isHK()) 3 else 2
            holder.tvRealizedPnl.text =
                    NumberUtil.addRegion(NumberUtil.formatNumber(item.realizedPNL, digits, digits), item.region == Region.HK)
            holder.tvRealizedPnl.setTextColor(item.realizedPNL.getMarketColor())

            // The listener is replaced on every bind, so a recycled row opens the detail screen
            // for the item it currently shows.
            holder.itemView.setOnClickListener { openPnlDetailActivity(holder.itemView.context, item.symbol, item.isOption(), item.region == Region.HK) }
        }
    }
}
