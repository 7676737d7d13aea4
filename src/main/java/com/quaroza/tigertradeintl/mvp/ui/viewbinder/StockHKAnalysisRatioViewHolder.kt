/*
 * Caches the name text, bar view and rate text of a ratio row. The binder sets the bar's width and
 * both texts.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockHKAnalysisRatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

   val tvName: TextView = itemView.findViewById(R.id.tv_list_stock_item_hk_analysis_ratio_name)
   val viRatio: View = itemView.findViewById(R.id.vi_list_stock_item_hk_analysis_ratio)
   val tvRatio: TextView = itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_ratio)
}
