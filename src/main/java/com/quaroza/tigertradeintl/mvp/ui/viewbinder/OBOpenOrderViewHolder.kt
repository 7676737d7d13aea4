/*
 * Caches the five text views of an open-order row, looked up by id once when the holder is
 * created, so OBOpenOrderViewBinder only sets text on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OBOpenOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_position_open_order_symbol)
    val tvFillTotal: TextView = itemView.findViewById(R.id.tv_position_open_order_filled_total)
    val tvAction: TextView = itemView.findViewById(R.id.tv_position_open_order_action)
    val tvName: TextView = itemView.findViewById(R.id.tv_position_open_order_name)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_position_open_order_price)
}
