/*
 * Renders one internal-transfer row in a MultiType list. onCreateViewHolder inflates the row
 * layout into a StatementInternalTransferViewHolder. onBindViewHolder then copies the date,
 * currency, amount and direction from the item's internalTransfer into that holder's text views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StatementInternalTransferViewBinder :
    ItemViewBinder<StatementInternalTransferData, StatementInternalTransferViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementInternalTransferViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        return StatementInternalTransferViewHolder(
            inflater.inflate(R.layout.list_item_statement_internal_transfer,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(
        holder: StatementInternalTransferViewHolder,
        item: StatementInternalTransferData
    ) {
        holder.tvDate.text = item.internalTransfer.formatDate
        holder.tvCurrency.text = item.internalTransfer.currency
        holder.tvAmount.text = item.internalTransfer.amount.toString()
        holder.tvDir.text = item.internalTransfer.DIR
    }
}
