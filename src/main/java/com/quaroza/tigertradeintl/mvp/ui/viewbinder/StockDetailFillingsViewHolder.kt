/*
 * Looks up the filing row's title, clickable container, description and date views once when the
 * holder is created. The filings binder then reuses them on every bind without searching the
 * layout again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailFillingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val flTitle: TextView =
        itemView.findViewById(R.id.tv_item_stock_detail_port_fillings_title)
    val content: View =
        itemView.findViewById(R.id.cl_item_stock_detail_port_filings)
    val tvDesc: TextView =
        itemView.findViewById(R.id.tv_item_stock_detail_port_fillings_desc)
    val tvDate: TextView =
        itemView.findViewById(R.id.tv_item_stock_detail_port_fillings_date)//日期

}
