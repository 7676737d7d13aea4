/*
 * Shows a fixed empty-state row for HKStockDetailPortAnalysisBuySellEmptyData items. Creating a
 * holder inflates the empty layout with attachToRoot false, and binding sets nothing, so every
 * such row looks the same.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class HKStockDetailPortAnalysisBuySellEmptyViewBinder: ItemViewBinder<HKStockDetailPortAnalysisBuySellEmptyData, HKStockDetailPortAnalysisBuySellEmptyViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HKStockDetailPortAnalysisBuySellEmptyViewHolder {
        val view = inflater.inflate(R.layout.list_item_hk_stock_detail_analysis_buy_sell_empty, parent, false)
        return HKStockDetailPortAnalysisBuySellEmptyViewHolder(view)
    }

    /**
     * Nothing to bind, because the data item carries no fields.
     */
    override fun onBindViewHolder(
        holder: HKStockDetailPortAnalysisBuySellEmptyViewHolder,
        item: HKStockDetailPortAnalysisBuySellEmptyData
    ) {
    }
}
