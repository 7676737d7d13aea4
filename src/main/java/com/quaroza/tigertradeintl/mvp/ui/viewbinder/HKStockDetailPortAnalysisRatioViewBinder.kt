/*
 * Binds a broker position row: the name and percentage texts, a horizontal bar whose width is the
 * position rate relative to maxHoldingRatio, and a click that sends the organization's id to the
 * listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import me.drakeet.multitype.ItemViewBinder

class HKStockDetailPortAnalysisRatioViewBinder(private val listener: HKStockDetailPortAnalysis): ItemViewBinder<HKStockDetailPortAnalysisRatioData,HKStockDetailPortAnalysisRatioViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HKStockDetailPortAnalysisRatioViewHolder {
        val root = inflater.inflate(R.layout.list_item_hk_stock_detail_port_analysis_ratio, parent, false)
        return HKStockDetailPortAnalysisRatioViewHolder(root)
    }

    override fun onBindViewHolder(holder: HKStockDetailPortAnalysisRatioViewHolder, item: HKStockDetailPortAnalysisRatioData) {
        holder.tvName.text = item.HKAnalysisOrganizationHoldingRatio.orgName
        // Unlike in the change binder, positionRate is formatted as is, without dividing by 100.
        holder.tvRatio.text = NumberUtil.doubleToPercentText(item.HKAnalysisOrganizationHoldingRatio.positionRate.toDouble())
        // Width is positionRate / maxHoldingRatio × 120dp in pixels, truncated to an Int. With a
        // rate of 0.3 and a max of 0.6 the bar is 60dp, and a row whose rate equals
        // maxHoldingRatio spans the full 120dp.
        item.setWidth(holder.lineRatio,(item.HKAnalysisOrganizationHoldingRatio.positionRate/item.maxHoldingRatio*dp2px(120F)).toInt())

        // Set again on each bind so a recycled row reports its current orgId, with 2 as the first
        // argument.
        holder.llItem.setOnClickListener { listener.onClickItem(2, item.HKAnalysisOrganizationHoldingRatio.orgId) }
    }
}
