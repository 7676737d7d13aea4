/*
 * Keeps the date, volume and days text views of one analysis row, looked up once so each bind only
 * sets their text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailAnalysisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_stock_detail_analysis_date)
    val tvVolume: TextView = itemView.findViewById(R.id.tv_item_stock_detail_analysis_volume)
    val tvDays: TextView = itemView.findViewById(R.id.tv_item_stock_detail_analysis_days)
}
