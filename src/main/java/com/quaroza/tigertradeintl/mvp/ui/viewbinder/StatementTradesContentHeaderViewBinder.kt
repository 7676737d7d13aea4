/*
 * Inflates the trade-content header layout into a StatementTradesContentHeaderViewHolder for each
 * StatementTradesContentHeaderData item in a MultiType list. The item carries no data, so binding
 * reads no item fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StatementTradesContentHeaderViewBinder :
    ItemViewBinder<StatementTradesContentHeaderData, StatementTradesContentHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementTradesContentHeaderViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies layout params for the inflated root.
        val root =
            inflater.inflate(R.layout.list_item_statement_trades_content_header, parent, false)
        return StatementTradesContentHeaderViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: StatementTradesContentHeaderViewHolder,
        item: StatementTradesContentHeaderData
    ) {
        holder.tvRP
    }

}
