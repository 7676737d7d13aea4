/*
 * Renders one position-transfer row in a MultiType list. onCreateViewHolder inflates the row
 * layout into a StatementPositionTransferViewHolder. onBindViewHolder then fills the date, symbol,
 * share count and operation from the wrapped positionTransfer.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StatementPositionTransferViewBinder :
    ItemViewBinder<StatementPositionTransferData, StatementPositionTransferViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementPositionTransferViewHolder {
        return StatementPositionTransferViewHolder(
            inflater.inflate(R.layout.list_item_statement_position_transfer,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(
        holder: StatementPositionTransferViewHolder,
        item: StatementPositionTransferData
    ) {
        holder.tvDate.text = item.positionTransfer.formatDate
        holder.tvSymbol.text = item.positionTransfer.symbol
        // Shares goes through toString, with no number formatting applied here.
        holder.tvQty.text = item.positionTransfer.shares.toString()
        holder.tvDir.text = item.positionTransfer.operation
    }
}
