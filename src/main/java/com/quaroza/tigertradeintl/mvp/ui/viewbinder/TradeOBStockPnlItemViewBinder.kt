/*
 * Binds one stock's profit-and-loss entry into a list row: the view holder supplies the row's
 * views, and the binder fills in symbol, name and a formatted total with a market colour. Tapping
 * the row opens the detail screen for that symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import me.drakeet.multitype.ItemViewBinder

class TradeOBStockPnlItemViewBinder : ItemViewBinder<StockPnlData, TradeOBStockPnlItemViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeOBStockPnlItemViewHolder {
        return TradeOBStockPnlItemViewHolder(inflater.inflate(R.layout.list_item_trade_stock_pnl, parent, false))
    }

    override fun onBindViewHolder(holder: TradeOBStockPnlItemViewHolder, item: StockPnlData) {
        val context = holder.itemView.context
        // The arrow stays hidden for every row this binder fills.
        holder.ivArrow.visibility = View.GONE
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.nameCN
        // Shows the total P&L passed through NumberUtil.formatNumber with the arguments 2 and 2,
        // then NumberUtil.addRegion with false; the text colour below comes from the same value.
        holder.tvRealizedPnl.text = NumberUtil.addRegion(NumberUtil.formatNumber(item.totalPnl, 2, 2), false)
        holder.tvRealizedPnl.setTextColor(getMarketColor(item.totalPnl))

        // The listener captures this item's symbol, so a recycled row is given a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener {
            openOBPnlDetailActivity(context, item.symbol)
        }
    }
}
