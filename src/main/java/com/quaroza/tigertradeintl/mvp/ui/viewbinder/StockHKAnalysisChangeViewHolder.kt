/*
 * Caches the name text, rate text and holding-ratio line chart of a change row. The chart is a
 * custom widget that the binder feeds trend items through showData.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.HKOrganizationHoldingRatioLineChart

class StockHKAnalysisChangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val tvName: TextView =itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_change)
     val tvRatio: TextView = itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_change_ratio)
     val lineRatio: HKOrganizationHoldingRatioLineChart = itemView.findViewById(R.id.line_chart_stock_hk_analysis_change)

}
