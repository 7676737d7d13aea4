/*
 * Renders one corporate-action event row inside a day group of the discover page's upcoming-events
 * list. The group binder's nested adapter passes each DiscoverUpcomingDayEventData here, carrying
 * one action plus the group's shared symbol-to-StockMarket map. Binding fills the name and trimmed
 * event text, then looks up the action's symbol in the map. Only on a hit does the brief line
 * show, built by setStockTv.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

/**
 * 功能：发现页 扎堆日期下 一个事件
 */
class DiscoverUpcomingDayEventItemViewBinder : ItemViewBinder<DiscoverUpcomingDayEventData, DiscoverUpcomingDayEventsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DiscoverUpcomingDayEventsViewHolder(inflater.inflate(R.layout.list_item_home_discover_upcoming_day_events, parent, false))

    override fun onBindViewHolder(holder: DiscoverUpcomingDayEventsViewHolder, data: DiscoverUpcomingDayEventData) {
        holder.contractName.text = data.action.name
        holder.event.text = data.action.actionText.trim()
        val stock: StockMarket? = data.stockMarketMap[data.action.symbol]
        // An empty symbol, or one missing from the map, hides the brief line. Setting GONE here
        // also clears a brief left over from the holder's previous recycled row.
        if (data.action.symbol.isNotEmpty() && stock != null) {
            holder.contractBrief.visibility = View.VISIBLE
            setStockTv(holder.contractBrief, stock)
        } else {
            holder.contractBrief.visibility = View.GONE
        }
    }

    private fun setStockTv(tv: TextView, stockMarket: StockMarket) {
        // Suspended, delisted or code-changed quotes show the symbol followed by the
        // invalid-number marker, with no color.
        if (stockMarket.isSuspension || stockMarket.isDelisted || stockMarket.isChangeCode) {
            tv.text = stockMarket.showSymbol + NumberUtil.INVALID_NUMBER
        } else {
            val text = stockMarket.changeRatioText
            val color: Int = getMarketColor(stockMarket.change)
            val ss1 = String.format("%s %s", stockMarket.showSymbol, text)
            val ss = SpannableString(ss1)
            // The color covers only the trailing change text. For "XYZ +1.20%" (10 chars) with
            // text "+1.20%" (6 chars), the span runs from index 4 to 10.
            ss.setSpan(ForegroundColorSpan(color), ss1.length - text.length, ss1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv.text = ss
        }
        // The listener is reset on every bind, so a tap always opens the detail screen for the
        // stock currently bound.
        tv.setOnClickListener {
            openContractDetailActivity(
                tv.context,
                stockMarket.getSymbol()
            )
        }
    }
}
