/*
 * Binds one organisation's holding item to a row that shows its name and its holding rate as a
 * percentage. When trend data exists, the row also shows a line chart of that trend.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import me.drakeet.multitype.ItemViewBinder

class StockHKAnalysisChangeViewBinder : ItemViewBinder<HKOrganizationHolding.HKOrganizationHoldingItem, StockHKAnalysisChangeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHKAnalysisChangeViewHolder {
        val root = inflater.inflate(R.layout.list_item_stock_hk_analysis_change, parent, false)
        return StockHKAnalysisChangeViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockHKAnalysisChangeViewHolder, item: HKOrganizationHolding.HKOrganizationHoldingItem) {
        holder.tvName.text = item.orgName
        // sharesHoldRate is divided by 100.0 before formatting, so a value of 12.5 is passed on as
        // 0.125.
        holder.tvRatio.text = NumberUtil.doubleToPercentText(item.sharesHoldRate / 100.0)
        // The chart is hidden when trendItems is null.
        if (item.trendItems != null) {
            holder.lineRatio.visibility = View.VISIBLE
            holder.lineRatio.showData(item.trendItems)
        } else {
            // INVISIBLE, unlike GONE, keeps the chart's space, so rows without a trend keep the
            // same layout.
            holder.lineRatio.visibility = View.INVISIBLE
        }
    }
}
