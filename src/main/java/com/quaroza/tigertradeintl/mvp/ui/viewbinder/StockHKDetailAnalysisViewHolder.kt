/*
 * Holds the header's definitions text view and short-interest line chart. Both are found by id
 * once, when the holder is created, so each bind reuses them without searching the view tree.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.HKShortInterestRatioLineChart

class StockHKDetailAnalysisViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvDefinitions: TextView = itemView.findViewById(R.id.tv_header_stock_hk_detail_analysis_definitions)
    val lineChart: HKShortInterestRatioLineChart = itemView.findViewById(R.id.line_chart_header_stock_hk_detail_analysis)
}
