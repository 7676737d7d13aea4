/*
 * Holds the one text view of the buying header row, looked up once when the holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockHKAnalysisBuyingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val type: TextView =itemView.findViewById(R.id.tv_list_item_stock_hk_analysis_buying_header)
}
