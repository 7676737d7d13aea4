/*
 * Keeps the four text views of a drawer row, found once per holder, so each bind by the drawer
 * binder only sets their text and color.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailDrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_stock_detail_drawer_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_stock_detail_drawer_name)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_stock_detail_drawer_price)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_stock_detail_drawer_change_ratio)
}
