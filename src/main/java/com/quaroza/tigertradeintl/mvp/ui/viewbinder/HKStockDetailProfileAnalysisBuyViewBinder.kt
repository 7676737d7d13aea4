/*
 * Turns a buy item into a list row. It inflates the buy layout, and when the item carries an
 * increase change, it shows the organization name and the formatted share change. It then sizes a
 * bar against the largest increase and forwards row clicks to the listener. When the increase
 * change is null, nothing is bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import me.drakeet.multitype.ItemViewBinder

class HKStockDetailProfileAnalysisBuyViewBinder(private val listener: HKStockDetailPortAnalysis) :
        ItemViewBinder<HKStockDetailProfileAnalysisBuyData, HKStockDetailProfileAnalysisBuyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HKStockDetailProfileAnalysisBuyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val root = inflater.inflate(R.layout.list_item_hk_stock_detail_port_analysis_buy, parent, false)
        return HKStockDetailProfileAnalysisBuyViewHolder(root)
    }


    override fun onBindViewHolder(holder: HKStockDetailProfileAnalysisBuyViewHolder, item: HKStockDetailProfileAnalysisBuyData) {
        // The bar width is changeShares divided by maxIncreaseChangeShares, times dp2px(120f),
        // truncated by toInt; for example, 50,000 shares against a maximum of 200,000 gives a
        // quarter of that width.
        if (item.HKOrganizationIncreaseChange != null) {
            holder.tv1.text = item.HKOrganizationIncreaseChange.orgName
            holder.tv2.text = NumberUtil.integerToStringWithUnit(item.HKOrganizationIncreaseChange.changeShares)
            // Bar length relative to the largest change, which spans 120dp
            item.setWidth(holder.line, ((item.HKOrganizationIncreaseChange.changeShares / item.maxIncreaseChangeShares) * dp2px(120f)).toInt())

            // The click passes the constant 1 together with the organization's id to the listener.
            holder.llItem.setOnClickListener { listener.onClickItem(1, item.HKOrganizationIncreaseChange.orgId) }
        }
    }
}
