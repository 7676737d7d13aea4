/*
 * Caches the yoy cell's TextView, found once in the inflated row, for FinTableYoyViewBinder to
 * fill and colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class FinTableYoyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvColumn: TextView = itemView.findViewById(R.id.stock_detail_fin_table_yoy)


}
