/*
 * Binds one price-level distribution item to a row. The price, the unit-formatted total volume and
 * the percent are shown as text, and the raw counts go to the row's line view for drawing.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse

import me.drakeet.multitype.ItemViewBinder

class TradeDetailDistributionListItemViewBinder : ItemViewBinder<TradeDistributionResponse.TradeDistributionItem, TradeDetailDistributionListViewHolder>() {
    /**
     * Every row bound by this binder shares this value, and it is read at each bind. The owner
     * must set it before binding, and after a change only rows that are bound again use the new
     * value. Default 0.
     */
    var maxVolume: Int = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeDetailDistributionListViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_detail_distribution, parent, false)
        return TradeDetailDistributionListViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeDetailDistributionListViewHolder, data: TradeDistributionResponse.TradeDistributionItem) {
        holder.tvPrice.text = NumberUtil.formatPrice(data.price)
        holder.tvVolume.text = NumberUtil.doubleToStringWithUnit(data.total.toDouble(), true)
        holder.tvDistribution.text = NumberUtil.doubleToPercentText(data.percent)

        holder.viLine.setData(maxVolume, data.total,data.buy,data.sell,data.mid)
    }

}
