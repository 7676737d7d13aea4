/*
 * Caches the header TextView, looked up once from the inflated row, so
 * FinTableColumnHeaderViewBinder can bind it without searching the view tree again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class FinTableColumnHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvHeader: TextView = itemView.findViewById(R.id.stock_detail_fin_table_header_column)


}
