/*
 * Renders a StatementTradesSymbolData into a row by setting the symbol text, plus a cell height
 * chosen from isOptions.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import me.drakeet.multitype.ItemViewBinder

class StatementTradesSymbolViewBinder :
    ItemViewBinder<StatementTradesSymbolData, StatementTradesSymbolViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementTradesSymbolViewHolder {
        val root = inflater.inflate(R.layout.list_item_statement_trades_symbol, parent, false)
        return StatementTradesSymbolViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: StatementTradesSymbolViewHolder,
        item: StatementTradesSymbolData
    ) {
        holder.tvSymbol.text = item.symbol
        // Uses 35dp for options rows and 15dp otherwise, the same heights
        // StatementTradesContentViewBinder gives its price cell.
        if (item.isOptions) {
            holder.tvSymbol.height = dp2px(35f)


        }else{
            holder.tvSymbol.height = dp2px(15f)
        }

    }

}
