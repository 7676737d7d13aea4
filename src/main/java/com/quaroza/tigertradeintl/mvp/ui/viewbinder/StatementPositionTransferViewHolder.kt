/*
 * Holds the date, symbol, quantity and direction text views of one position-transfer row. They are
 * looked up by id once, at construction, so every later bind reuses them without searching the
 * view tree.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementPositionTransferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvDate: TextView = itemView.findViewById(R.id.tv_item_statement_position_transfer_date)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_statement_position_transfer_symbol)
    val tvQty: TextView = itemView.findViewById(R.id.tv_item_statement_position_transfer_qty)
    val tvDir: TextView = itemView.findViewById(R.id.tv_item_statement_position_transfer_dir)

}
