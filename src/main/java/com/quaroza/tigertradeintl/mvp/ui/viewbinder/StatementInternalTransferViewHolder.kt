/*
 * Holds the four text views of one internal-transfer row. They are looked up by id once, when the
 * holder is created, so each bind reuses them instead of searching the view tree again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementInternalTransferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvDate: TextView = itemView.findViewById(R.id.tv_item_statement_internal_transfer_date)
    val tvCurrency: TextView =
        itemView.findViewById(R.id.tv_item_statement_internal_transfer_currency)
    val tvAmount: TextView = itemView.findViewById(R.id.tv_item_statement_internal_transfer_amount)
    val tvDir: TextView = itemView.findViewById(R.id.tv_item_statement_internal_transfer_dir)

}
