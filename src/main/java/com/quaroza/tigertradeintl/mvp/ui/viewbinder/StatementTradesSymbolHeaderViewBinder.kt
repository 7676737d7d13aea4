/*
 * Inflates the symbol-column header layout for each StatementTradesSymbolHeaderData item. Binding
 * sets nothing, so every header row looks the same, and the holder keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StatementTradesSymbolHeaderViewBinder :
    ItemViewBinder<StatementTradesSymbolHeaderData, StatementTradesSymbolHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementTradesSymbolHeaderViewHolder {
        val root =
            inflater.inflate(R.layout.list_item_statement_trades_symbol_header, parent, false)
        return StatementTradesSymbolHeaderViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: StatementTradesSymbolHeaderViewHolder,
        item: StatementTradesSymbolHeaderData
    ) {
    }

}
