/*
 * Looks up the analysis header's definitions link and its two charts once per holder, so rebinding
 * only updates them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.ShortInterestBarChart
import com.quaroza.tigertradeintl.widget.detail.ShortVolumeRatioLineChart

class StockDetailAnalysisHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDefinitions: TextView = itemView.findViewById(R.id.tv_header_stock_detail_analysis_definitions)
    /**
     * findViewById casts to the declared types, so these ids must be these chart classes in the
     * layout.
     */
    val lineChart: ShortVolumeRatioLineChart = itemView.findViewById(R.id.line_chart_header_stock_detail_analysis)
    val barChart: ShortInterestBarChart = itemView.findViewById(R.id.bar_chart_header_stock_detail_analysis)
}
