/*
 * Shows one MarketResponse.TigerIndex as a row with name, symbol, price, change and change ratio.
 * All the numbers come from data.latestPrice and data.preClose. One color, chosen by the sign of
 * their difference, is applied to all three numeric views so they always match.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class MarketsUSTigerIndexViewBinder : ItemViewBinder<MarketResponse.TigerIndex, MarketsUSTigerIndexViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSTigerIndexViewHolder {
        val view = inflater.inflate(R.layout.list_item_market_us_tiger_index, parent, false)
        return MarketsUSTigerIndexViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsUSTigerIndexViewHolder, item: MarketResponse.TigerIndex) {
        val context = holder.itemView.context
        // The listener is replaced on every bind, so a recycled row opens the symbol of the item
        // it now shows.
        holder.fl.setOnClickListener { openContractDetailActivity(context, item.data.symbol) }
        holder.tvName.text = item.data.name
        holder.tvSymbol.text = item.data.symbol
        holder.tvPrice.text = NumberUtil.formatNumber(item.data.latestPrice, 2, 2)
        // The change is latestPrice minus preClose. For example, 105.5 minus 100 gives 5.5.
        holder.tvChange.text = NumberUtil.formatPriceWithSign(item.data.latestPrice - item.data.preClose, 2, 2)
        holder.tvChangeRatio.text = NumberUtil.calcChangeRatioText(item.data.latestPrice, item.data.preClose)
        // This is computed once so the price, change and ratio cannot disagree in color. A
        // negative difference gives the falling color.
        val marketColor: Int = getMarketColor(item.data.latestPrice - item.data.preClose)
        holder.tvPrice.setTextColor(marketColor)
        holder.tvChange.setTextColor(marketColor)
        holder.tvChangeRatio.setTextColor(marketColor)
    }
}
