/*
 * Binds an organisation's position rate to a row with its name, a proportional bar and the rate as
 * percentage text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import me.drakeet.multitype.ItemViewBinder

class StockHKAnalysisRatioViewBinder : ItemViewBinder<HKAnalysisOrganizationHoldingRatioData, StockHKAnalysisRatioViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHKAnalysisRatioViewHolder {
        val root = inflater.inflate(R.layout.list_item_stock_hk_analysis_ratio, parent, false)
        return StockHKAnalysisRatioViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockHKAnalysisRatioViewHolder, item: HKAnalysisOrganizationHoldingRatioData) {
        holder.tvName.text = item.HKAnalysisOrganizationHoldingRatio.orgName
        // The width is positionRate over maxHoldingRatio, times 200dp in pixels, cut to Int. A
        // rate that is half of maxHoldingRatio gives a bar 100dp wide.
        item.setWidth(holder.viRatio, (item.HKAnalysisOrganizationHoldingRatio.positionRate / item.maxHoldingRatio * dp2px(200f)).toInt())
        // positionRate goes to the formatter unscaled, with no division by 100.
        holder.tvRatio.text = NumberUtil.doubleToPercentText(item.HKAnalysisOrganizationHoldingRatio.positionRate.toDouble())
    }
}
