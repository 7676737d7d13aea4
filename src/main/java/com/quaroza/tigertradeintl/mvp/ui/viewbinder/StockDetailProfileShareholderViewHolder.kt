/*
 * Holds the three text cells and the proportional bar of one shareholder-list row. The institution
 * binder and the shareholder binder both fill these views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailProfileShareholderViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    val tv1: TextView = itemView.findViewById(R.id.tv_item_shareholder_list1)
    val tv2: TextView = itemView.findViewById(R.id.tv_item_shareholder_list2)
    val tv3: TextView = itemView.findViewById(R.id.tv_item_shareholder_list3)
    val line: View = itemView.findViewById(R.id.line_item_shareholder_list)
}
