/*
 * Inflates the stock detail list footer and shows its end view only when the footer item's hasMore
 * is false.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StockDetailFooterViewBinder : ItemViewBinder<StockDetailFooterData, StockDetailFooterViewHolder> () {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailFooterViewHolder {
        val v = inflater.inflate(R.layout.list_footer_stock_detail, parent, false)
        return StockDetailFooterViewHolder(v)
    }

    override fun onBindViewHolder(holder: StockDetailFooterViewHolder, item: StockDetailFooterData) {
        // Both branches set visibility because a recycled holder keeps its last state; GONE makes
        // the hidden view take no space.
        if (item.hasMore) {
            holder.flEnd.visibility = View.GONE
        } else {
            holder.flEnd.visibility = View.VISIBLE
        }
    }

}
