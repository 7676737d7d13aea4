/*
 * Shows each Holding as a one-line option description beside its unrealized profit or loss. The
 * value's text and its colour are both derived from the same unrealPnl number.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import java.util.Locale
import me.drakeet.multitype.ItemViewBinder

class OBPositionsItemViewBinder : ItemViewBinder<Holding, OBPositionsItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OBPositionsItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_ob_option_unrealized_pnl, parent, false)
        return OBPositionsItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: OBPositionsItemViewHolder, item: Holding) {
        // The label joins the symbol, "$" plus the strike, the right upper-cased with the US
        // locale, the formatted expiry and "Exp". With symbol AAPL, strike 150 and right "call",
        // it starts "AAPL $150 CALL". A null right is printed as "null" by the string template.
        holder.tvSymbol.text = "${item.symbol} $${item.strike} ${item.right?.toUpperCase(Locale.US)} ${TimeUtil.toString(item.expiryLong, "MMM dd, yyyy")} Exp"
        // unrealPnl is formatted first and then passed through NumberUtil.addRegion.
        holder.tvValue.text = NumberUtil.addRegion(NumberUtil.formatNumber(item.unrealPnl), false).toString()
        holder.tvValue.setTextColor(getMarketColor(item.unrealPnl))
    }
}
