/*
 * Holds the four TextViews of one transaction row: settlement date, direction, quantity and price.
 * They are found by id once, so the transaction data binder can fill them on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PnlDetailTransactionDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSettlementDate: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_transaction_settlement_date)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_transaction_direction)
    val tvQty: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_transaction_qty)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_pnl_detail_transaction_price)
}
