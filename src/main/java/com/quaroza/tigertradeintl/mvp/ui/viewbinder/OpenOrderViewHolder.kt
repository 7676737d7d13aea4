/*
 * Caches the six text views of an open-order row by id when the holder is created.
 * OpenOrderViewBinder then only sets text, color and visibility on each bind. Of these views, only
 * tvTag changes visibility between binds.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OpenOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_position_open_order_symbol)
    val tvTag: TextView = itemView.findViewById(R.id.tv_position_open_order_tag)
    val tvFillTotal: TextView = itemView.findViewById(R.id.tv_position_open_order_filled_total)
    val tvAction: TextView = itemView.findViewById(R.id.tv_position_open_order_action)
    val tvName: TextView = itemView.findViewById(R.id.tv_position_open_order_name)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_position_open_order_price)

}
