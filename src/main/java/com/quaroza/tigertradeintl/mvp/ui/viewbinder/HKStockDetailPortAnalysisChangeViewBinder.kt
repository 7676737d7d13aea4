/*
 * Binds one organization holding item to a list row: the name and ratio texts, a trend line chart
 * shown only when trend data exists, and a row click that passes the organization's id to the
 * listener given to the constructor.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import me.drakeet.multitype.ItemViewBinder

class HKStockDetailPortAnalysisChangeViewBinder(private val listener: HKStockDetailPortAnalysis): ItemViewBinder<HKOrganizationHolding.HKOrganizationHoldingItem, HKStockDetailPortAnalysisChangeViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HKStockDetailPortAnalysisChangeViewHolder {
        val root = inflater.inflate(R.layout.list_item_hk_stock_detail_port_analysis_change, parent, false)
        return HKStockDetailPortAnalysisChangeViewHolder(root)
    }

    override fun onBindViewHolder(holder: HKStockDetailPortAnalysisChangeViewHolder, item: HKOrganizationHolding.HKOrganizationHoldingItem) {
        holder.tvName.text = item.orgName
        // sharesHoldRate is divided by 100 before formatting, so a value of 12.5 reaches
        // doubleToPercentText as 0.125.
        holder.tvRatio.text = NumberUtil.doubleToPercentText(item.sharesHoldRate/100.0)
        // Both branches set visibility because holders are recycled, and INVISIBLE rather than
        // GONE keeps the chart's space in the layout.
        if (item.trendItems!=null){
            holder.lineRatio.visibility = View.VISIBLE
            holder.lineRatio.showData(item.trendItems)
        } else {
            holder.lineRatio.visibility = View.INVISIBLE
        }
        // Set on every bind so a recycled row reports the current item's orgId, with 0 as the
        // first argument.
        holder.flItem.setOnClickListener { listener.onClickItem(0, item.orgId) }
    }
}
