/*
 * Finds the five text views of a trade row once, when the holder is created, and
 * StatementTradesContentViewBinder writes into them on each bind. Each id must exist in the
 * inflated layout, or construction fails on the non-null property.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementTradesContentViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_statement_trades_price)
    val tvQty: TextView = itemView.findViewById(R.id.tv_item_statement_trades_qty)
    val tvPnl: TextView = itemView.findViewById(R.id.tv_item_statement_trades_pnl)
    val tvInterest: TextView = itemView.findViewById(R.id.tv_item_statement_trades_interest)
    val tvFilledtime: TextView = itemView.findViewById(R.id.tv_item_statement_trades_filled_time)
}
