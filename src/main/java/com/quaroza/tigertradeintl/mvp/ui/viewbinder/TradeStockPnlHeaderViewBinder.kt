/*
 * Renders the P&L list header and reports taps on its realized-P&L label to the listener passed in
 * by the owner. onBindViewHolder maps the item's usSortState to a sort icon beside that label and
 * registers the click handler again on each bind. The binder never changes the state itself, so
 * the owner must supply a new header item before the icon can change.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

import me.drakeet.multitype.ItemViewBinder

class TradeStockPnlHeaderViewBinder(val listener: OnTradeStockPnlHeaderViewBinderListener) :
    ItemViewBinder<TradeStockPnlHeaderData, TradeStockPnlHeaderViewHolder>() {

    interface OnTradeStockPnlHeaderViewBinderListener {
        fun clickPnlSort()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeStockPnlHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_trade_stock_pnl, parent, false)
        return TradeStockPnlHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeStockPnlHeaderViewHolder, item: TradeStockPnlHeaderData) {
        // A value outside 0, 1 and 2 matches no branch, leaving whatever drawable the recycled
        // view last showed.
        when (item.usSortState) {
            0 -> holder.tvRealizedPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
            1 -> holder.tvRealizedPL.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
            2 -> holder.tvRealizedPL.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
        }
        holder.tvRealizedPL.setOnClickListener {
            listener.clickPnlSort()
        }

    }
}
