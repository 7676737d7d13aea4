/*
 * Turns a sell item into a list row. It inflates the sell layout and shows the organization name
 * and the formatted share decrease. It sizes a bar against the largest decrease and forwards row
 * clicks to the listener. It mirrors the buy binder, using the sell layout and the decrease fields
 * instead.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import me.drakeet.multitype.ItemViewBinder

class HKStockDetailProfileAnalysisSellViewBinder(private val listener: HKStockDetailPortAnalysis) :
        ItemViewBinder<HKStockDetailProfileAnalysisSellData, HKStockDetailProfileAnalysisSellViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HKStockDetailProfileAnalysisSellViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val root = inflater.inflate(R.layout.list_item_hk_stock_detail_port_analysis_sell, parent, false)
        return HKStockDetailProfileAnalysisSellViewHolder(root)
    }

    override fun onBindViewHolder(holder: HKStockDetailProfileAnalysisSellViewHolder, item: HKStockDetailProfileAnalysisSellData) {
        // The bar width is changeShares divided by maxDecreaseChangeShares, times dp2px(120f),
        // truncated by toInt; for example, 30,000 against a maximum of 120,000 gives a quarter of
        // that width.
        if (item.HKOrganizationDecreaseChange != null) {
            holder.tv1.text = item.HKOrganizationDecreaseChange.orgName
            holder.tv2.text = NumberUtil.integerToStringWithUnit(item.HKOrganizationDecreaseChange.changeShares)
            // Bar length relative to the largest change, which spans 120dp
            item.setWidth(holder.line, ((item.HKOrganizationDecreaseChange.changeShares / item.maxDecreaseChangeShares) * dp2px(120f)).toInt())

            // Like the buy row, the click passes the constant 1 with the organization's id.
            holder.llItem.setOnClickListener { listener.onClickItem(1, item.HKOrganizationDecreaseChange.orgId) }
        }
    }
}
