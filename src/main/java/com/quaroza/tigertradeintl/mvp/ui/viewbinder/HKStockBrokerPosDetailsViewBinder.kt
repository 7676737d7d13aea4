/*
 * Binds a whole detail list to one row showing a last-updated date and two charts. The label uses
 * the final item's date, falling back to a placeholder string when the list is empty, and both
 * charts receive the same list unchanged.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

import me.drakeet.multitype.ItemViewBinder

class HKStockBrokerPosDetailsViewBinder : ItemViewBinder<HKStockBrokerPosDetailsData, HKStockBrokerPosDetailsTrendViewHolder>(){
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HKStockBrokerPosDetailsTrendViewHolder {
        val vw = inflater.inflate(R.layout.list_item_hk_stock_broker_pos_details, parent, false)
        return HKStockBrokerPosDetailsTrendViewHolder(vw)
    }

    override fun onBindViewHolder(
        holder: HKStockBrokerPosDetailsTrendViewHolder,
        item: HKStockBrokerPosDetailsData
    ) {
        // For an empty list lastOrNull gives null, so the placeholder string is shown instead of a
        // date.
        val last = item.list.lastOrNull()?.formatDate() ?: getCompatString(R.string.placehold_two)
        // The resource is a format template into which the chosen date text is substituted.
        holder.tvDate.text = String.format(getCompatString(R.string.detail_analysis_last_updated_date), last)
        holder.trendLineChart.showData(item.list)
        holder.priceBarChart.showData(item.list)
    }
}
