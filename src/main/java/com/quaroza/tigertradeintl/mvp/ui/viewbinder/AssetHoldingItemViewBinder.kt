/*
 * Turns each AssetHoldingItemData into a list row and passes row taps to the listener given in the
 * constructor. Option holdings show strike/right and expiry date instead of symbol and name. Their
 * background is highlighted when expiry falls inside a window read from a stored setting.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_HIGHLIGHT_EXPIRING_OPTIONS
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.Holding

import me.drakeet.multitype.ItemViewBinder

class AssetHoldingItemViewBinder(val listener: OnHomeTradeItemViewBinderListener) : ItemViewBinder<AssetHoldingItemData, AssetHoldingItemViewHolder>() {
    interface OnHomeTradeItemViewBinderListener {
        fun clickItem(holding: Holding)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = AssetHoldingItemViewHolder(inflater.inflate(R.layout.list_item_asset_holding, parent, false))

    override fun onBindViewHolder(holder: AssetHoldingItemViewHolder, item: AssetHoldingItemData) {
        // Keeps the holder out of reuse, so a highlight background set on an option row never
        // carries into another row, because this binder never resets it.
        holder.setIsRecyclable(false)

        if (item.holding.isOption) { // 期权
            holder.tvSymbol.text = item.holding.symbolStrikeRight
            holder.tvName.text = item.holding.expiryDate

            // 过期高亮逻辑
            val timePeriod: Long = when (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, 4)) {
                // Stored setting 0 to 3 picks a 7, 5, 3 or 1 day window. The value 4, which is the
                // default when unset, or any other value gives 0 and turns highlighting off.
                0 -> 1000 * 60 * 60 * 24 * 7L
                1 -> 1000 * 60 * 60 * 24 * 5L
                2 -> 1000 * 60 * 60 * 24 * 3L
                3 -> 1000 * 60 * 60 * 24 * 1L
                else -> 0L
            }
            // Highlights once now is past expiry minus the window. For example, setting 2 gives
            // 259,200,000 ms, so a row is lit from three days before its parsed expiry onward,
            // including after expiry. A null expiry is parsed from a fixed fallback string
            // instead.
            if (timePeriod != 0L && TimeUtil.fromString(item.holding.expiry ?: "20210101", "yyyyMMdd") - timePeriod < System.currentTimeMillis()) {
                holder.flBlock.setBackgroundColor(getCompatColor(R.color.trade_portfolio_highlight_color))
            }
        } else {
            holder.tvSymbol.text = item.holding.showSymbol
            holder.tvName.text = item.holding.nameCN
        }

        holder.tvPos.text = item.holding.positionText
        holder.tvEquity.text = item.holding.marketValueText
        holder.tvLast.text = item.holding.latestPriceText
        holder.tvCost.text = item.holding.averageCostPerShareText
        holder.tvChange.text = item.holding.unrealPnlText
        holder.tvChangeRatio.text = item.holding.unrealPnlRateText

        val pnlColor = item.holding.unrealPnl.getMarketColor()
        holder.tvChange.setTextColor(pnlColor)

        holder.itemView.setOnClickListener { listener.clickItem(item.holding) }
    }
}
