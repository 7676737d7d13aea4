/*
 * Keeps the header's settlement date label, found by id once, so the header binder can set its
 * sort arrow and tap handler.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class PnlDetailTransactionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSettlementDate: TextView = itemView.findViewById(R.id.tv_header_pnl_detail_transaction_settlement_date)
}
