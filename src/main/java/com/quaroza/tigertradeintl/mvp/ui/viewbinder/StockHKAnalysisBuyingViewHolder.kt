/*
 * Caches the four views of a buying row: the organisation name, an icon shown beside it, the bar
 * view that the binder sizes, and the share count text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockHKAnalysisBuyingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val tvIncreaseName: TextView =itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_buying_name)
     val ivIncreaseName: ImageView =itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_buying_name_que)
     val viIncreaseRatio: View =itemView.findViewById(R.id.vi_list_item_stock_hk_analysis_buying)
     val tvIncreaseCount: TextView = itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_buying_shares)

}
