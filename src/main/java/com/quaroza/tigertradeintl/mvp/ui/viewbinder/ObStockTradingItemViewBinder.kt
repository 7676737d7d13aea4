/*
 * Binds a filled stock order to a list row, showing its update date, signed filled quantity,
 * dollar-prefixed average fill price and realized P&L. A null or zero P&L is replaced by a
 * placeholder string in the main text color.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import me.drakeet.multitype.ItemViewBinder

class ObStockTradingItemViewBinder : ItemViewBinder<ObStockTradingItem, ObStockTradingItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ObStockTradingItemViewHolder {
        return ObStockTradingItemViewHolder(inflater.inflate(R.layout.list_item_ob_stock_trading, parent, false))
    }

    override fun onBindViewHolder(holder: ObStockTradingItemViewHolder, item: ObStockTradingItem) {
        // Formats the order's update time with a month/day/year pattern.
        holder.tvDate.text = TimeUtil.toString(item.order.updatedTime, "MM/dd/yyyy")
        // Only BUY gets a plus sign; every other orientation is shown with a minus.
        val tradeSign = if (item.order.orientation == OrderOrientation.BUY) "+" else "-"
        holder.tvShares.text = tradeSign + NumberUtil.formatInteger(item.order.filledQuantity)
        holder.tvPrice.text = "$" + NumberUtil.formatPrice(item.order.avgFillPrice)
        // A null realized P&L is treated as 0.0 here and in the color and zero checks below.
        holder.tvPnl.text = NumberUtil.addRegion(NumberUtil.doubleToStringWithUnit(item.order.realizedPnl?: 0.0, false, true), false)
        holder.tvPnl.setTextColor(getMarketColor(item.order.realizedPnl?: 0.0))
        // Elvis binds tighter than ==, so this tests (realizedPnl ?: 0.0) == 0.0. Null or exactly
        // zero overrides the text and color set above, which is why this check must run after
        // them.
        if (item.order.realizedPnl ?:0.0 == 0.0) {
            holder.tvPnl.text = getCompatString(R.string.placehold_two)
            holder.tvPnl.setTextColor(getCompatColor(R.color.base_main_text))
        }
    }

}
