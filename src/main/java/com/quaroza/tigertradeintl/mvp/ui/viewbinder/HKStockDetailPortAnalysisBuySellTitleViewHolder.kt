/*
 * Holds the one TextView a title row needs, looked up once when the holder is built so every bind
 * reuses it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class HKStockDetailPortAnalysisBuySellTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvTitle:TextView = itemView.findViewById(R.id.ll_hk_stock_detail_analysis_buy)
}
