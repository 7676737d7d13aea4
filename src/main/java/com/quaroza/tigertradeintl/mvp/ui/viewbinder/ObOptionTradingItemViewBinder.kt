/*
 * Renders one option order per list row. It inflates the row layout, then writes the order's date,
 * contract description, signed filled quantity, average fill price and realized PnL into the
 * holder. A missing or zero PnL is replaced by a neutral placeholder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

import java.util.Locale

import me.drakeet.multitype.ItemViewBinder

class ObOptionTradingItemViewBinder :
    ItemViewBinder<ObOptionTradingItem, ObOptionTradingItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ObOptionTradingItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_ob_option_trading, parent, false)
        return ObOptionTradingItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ObOptionTradingItemViewHolder,
        item: ObOptionTradingItem
    ) {
        holder.tvDate.text = TimeUtil.toString(item.order.updatedTime, "MM/dd/yyyy")
        // Builds two lines: symbol, dollar-prefixed strike and upper-cased right, then the expiry
        // date followed by "Exp". For example, right "call" becomes "CALL".
        holder.tvSymbol.text =
            item.order.symbol + " $" + item.order.strike + " " + item.order.right?.uppercase(Locale.US) + "\n" +
                    TimeUtil.toString(item.order.expiryLong, "MMM dd, yyyy") + " Exp"
        // Any orientation other than BUY, including null, gets a minus sign.
        val contracts = if (item.order.orientation == OrderOrientation.BUY) "+" else "-"
        holder.tvContracts.text = contracts + NumberUtil.formatInteger(item.order.filledQuantity)
        // In "$${...}", the first $ is literal because it is not followed by an identifier, so the
        // formatted price is prefixed with a dollar sign.
        holder.tvPrice.text = "$${NumberUtil.formatPrice(item.order.avgFillPrice)}"
        holder.tvPnl.text =
            NumberUtil.addRegion(NumberUtil.doubleToStringWithUnit(item.order.realizedPnl ?: 0.0, false, true), false)
        // A null realizedPnl is treated as 0.0, both here and in the formatting above.
        holder.tvPnl.setTextColor(getMarketColor(item.order.realizedPnl ?: 0.0))
        // A zero or null PnL overrides the text and color just set, showing the placeholder string
        // in the base text color instead of a market-colored zero.
        if ((item.order.realizedPnl ?: 0.0) == 0.0) {
            holder.tvPnl.text = getCompatString(R.string.placehold_two)
            holder.tvPnl.setTextColor(getCompatColor(R.color.base_main_text))
        }
    }
}
