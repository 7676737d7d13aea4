/*
 * Shows a fixed empty-state row for StockDetailAnalysisEmptyData: the row is inflated from its
 * layout once per holder, and binding does nothing because the data carries no fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StockDetailAnalysisEmptyViewBinder :
    ItemViewBinder<StockDetailAnalysisEmptyData, StockDetailAnalysisEmptyViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailAnalysisEmptyViewHolder {
        val itemView =
            inflater.inflate(R.layout.list_empty_stock_detail_analysis, parent, false)
        return StockDetailAnalysisEmptyViewHolder(itemView)
    }

    /**
     * Nothing to bind here; the inflated layout is the whole content.
     */
    override fun onBindViewHolder(
        holder: StockDetailAnalysisEmptyViewHolder,
        item: StockDetailAnalysisEmptyData
    ) {
    }
}
