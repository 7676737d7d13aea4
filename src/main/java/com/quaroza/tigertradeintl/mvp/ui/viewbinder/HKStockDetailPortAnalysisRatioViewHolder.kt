/*
 * Caches the views of a broker position row, each looked up once when the holder is created: the
 * clickable container, the name and ratio texts, an image view, and the bar whose width the binder
 * sets.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class HKStockDetailPortAnalysisRatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val llItem:LinearLayout = itemView.findViewById(R.id.ll_item_hk_stock_detail_port_analysis_ratio)
    val tvName:TextView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_ratio_name)
    val tvRatio:TextView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_ratio_ratio)
    val ivQue:ImageView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_ratio_que)
    /**
     * Typed as a plain View because only its layout width is changed.
     */
    val lineRatio:View = itemView.findViewById(R.id.line_item_hk_stock_detail_port_analysis_ratio)
}
