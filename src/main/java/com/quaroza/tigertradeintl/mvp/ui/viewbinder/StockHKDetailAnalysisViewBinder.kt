/*
 * Binds a header row in a multitype list: each new holder inflates the header layout once, and
 * each bind wires the definitions link and passes the item's list to the line chart.
 * StockHKDetailAnalysisViewHolder does the view lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import me.drakeet.multitype.ItemViewBinder

class StockHKDetailAnalysisViewBinder: ItemViewBinder<StockHKDetailAnalysisHeaderData, StockHKDetailAnalysisViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockHKDetailAnalysisViewHolder {
        val view = inflater.inflate(R.layout.list_header_stock_hk_detail_analysis, parent, false)
        return StockHKDetailAnalysisViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: StockHKDetailAnalysisViewHolder,
        item: StockHKDetailAnalysisHeaderData
    ) {
        // setOnClickListener replaces any earlier listener, so a recycled holder that is bound
        // again still has one listener.
        holder.tvDefinitions.setOnClickListener { 
            // Opens the data definitions page of type 9
            openDataDefinitionActivity(holder.itemView.context, 9)
        }
        holder.lineChart.showData(item.list)
    }
}
