/*
 * Looks up only the symbol text and its clickable container from the shared header layout, by the
 * same ids the detail holder uses.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ObStockPnlInitHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_title_symbol)
    val llTitle: LinearLayout = itemView.findViewById(R.id.ll_header_ob_pnl_detail_symbol)
}
