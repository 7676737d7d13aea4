/*
 * Binds the constituent list footer: it inflates the footer layout into a plain holder and, on
 * each bind, makes the whole row open the constituent stock screen for the item's name and symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openConstituentStockActivity
import me.drakeet.multitype.ItemViewBinder

class StockDetailConstituentFooterViewBinder :
    ItemViewBinder<StockDetailConstituentFooterData, StockDetailConstituentFooterViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailConstituentFooterViewHolder {
        val itemView =
            inflater.inflate(R.layout.list_footer_stock_detail_constituent, parent, false)
        return StockDetailConstituentFooterViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: StockDetailConstituentFooterViewHolder,
        item: StockDetailConstituentFooterData
    ) {
        val context = holder.itemView.context
        // The listener is reset on every bind, so a recycled footer opens the stock of the item
        // bound last.
        holder.itemView.setOnClickListener {
            openConstituentStockActivity(context, item.name, item.symbol)
        }
    }
}
