/*
 * Holds the views of one buy row, looked up once when the holder is created, so that each bind
 * only writes to them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HKStockDetailProfileAnalysisBuyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * llItem is the row container; the binder attaches the click listener here.
     */
    val llItem: LinearLayout = itemView.findViewById(R.id.ll_item_hk_stock_detail_port_analysis_buy)

    val tv1: TextView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_buy_name)
    val tv2: TextView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_buy_ratio)
    val iv: ImageView = itemView.findViewById(R.id.tv_item_hk_stock_detail_port_analysis_buy_que)
    /**
     * The binder resizes this view's width to draw the proportional bar.
     */
    val line: View = itemView.findViewById(R.id.line_item_hk_stock_detail_port_analysis_buy)
}
