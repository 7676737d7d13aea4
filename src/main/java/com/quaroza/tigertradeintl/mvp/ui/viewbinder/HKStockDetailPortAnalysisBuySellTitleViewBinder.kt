/*
 * Turns a title item into a list row for a multitype adapter: onCreateViewHolder inflates the row
 * and wraps it in a holder, then onBindViewHolder copies the item's title into that holder's text
 * view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class HKStockDetailPortAnalysisBuySellTitleViewBinder: ItemViewBinder<HKStockDetailPortAnalysisBuySellTitleData, HKStockDetailPortAnalysisBuySellTitleViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HKStockDetailPortAnalysisBuySellTitleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, but the parent still
        // resolves the root's layout params.
        val root = inflater.inflate(R.layout.list_item_hk_stock_detail_analysis_buy_sell_tittle, parent, false)
        return HKStockDetailPortAnalysisBuySellTitleViewHolder(root)
    }

    override fun onBindViewHolder(holder: HKStockDetailPortAnalysisBuySellTitleViewHolder, item: HKStockDetailPortAnalysisBuySellTitleData) {
        holder.tvTitle.text = item.title
    }
}
