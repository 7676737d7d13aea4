/*
 * Caches the three text views of a short selling row: the date, the volume and the column that the
 * binder fills with percentOfFloat.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockHKAnalysisViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvDate: TextView =itemView.findViewById(R.id.tv_item_stock_detail_analysis_date)
    val tvVolume: TextView =itemView.findViewById(R.id.tv_item_stock_detail_analysis_volume)
    val tvDays: TextView =itemView.findViewById(R.id.tv_item_stock_detail_analysis_days)

}
