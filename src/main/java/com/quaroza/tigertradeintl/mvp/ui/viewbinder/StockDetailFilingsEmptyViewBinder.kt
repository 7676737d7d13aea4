/*
 * Shows a fixed empty-state row for filings. onCreateViewHolder inflates the empty layout and
 * onBindViewHolder leaves it unchanged, since StockDetailFilingsEmptyData carries no fields to
 * display, so every instance renders the same.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class StockDetailFilingsEmptyViewBinder :
    ItemViewBinder<StockDetailFilingsEmptyData, StockDetailFilingsEmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup):
            StockDetailFilingsEmptyViewHolder {
        val view =
            inflater.inflate(R.layout.list_item_stock_detail_filings_empty, parent, false)
        return StockDetailFilingsEmptyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: StockDetailFilingsEmptyViewHolder, item: StockDetailFilingsEmptyData
    ) {
        //nothing
    }
}
