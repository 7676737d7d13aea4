/*
 * Binds the analysis header row: the header layout is inflated into its holder, and each bind
 * wires the definitions link and hands one ShortSelling list to both charts.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import me.drakeet.multitype.ItemViewBinder

class StockDetailAnalysisHeaderViewBinder :
    ItemViewBinder<StockDetailAnalysisHeaderData, StockDetailAnalysisHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailAnalysisHeaderViewHolder {
        val itemView =
            inflater.inflate(R.layout.list_header_stock_detail_analysis, parent, false)
        return StockDetailAnalysisHeaderViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: StockDetailAnalysisHeaderViewHolder,
        item: StockDetailAnalysisHeaderData
    ) {
        // A tap opens the data definition screen with the fixed argument 3, and the context is
        // read at click time from the row view.
        holder.tvDefinitions.setOnClickListener {
            val context = holder.itemView.context
            openDataDefinitionActivity(context, 3)
        }
        holder.lineChart.showData(item.list)
        holder.barChart.showData(item.list)
    }
}
