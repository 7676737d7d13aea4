/*
 * Caches the four views a holding-change row binds, each looked up once from the inflated row so
 * that binds skip repeated searches.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.HKOrganizationHoldingRatioLineChart

class HKStockDetailPortAnalysisChangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flItem:FrameLayout = itemView.findViewById(R.id.fl_hk_stock_detail_port_analysis_change)
    val tvName:TextView = itemView.findViewById(R.id.tv_hk_stock_detail_port_analysis_change_name)
    val tvRatio:TextView = itemView.findViewById(R.id.tv_hk_stock_detail_port_analysis_change_ratio)
    /**
     * Typed as the custom chart so the binder can call showData on it.
     */
    val lineRatio:HKOrganizationHoldingRatioLineChart = itemView.findViewById(R.id.line_hk_stock_detail_port_analysis_change)
}
