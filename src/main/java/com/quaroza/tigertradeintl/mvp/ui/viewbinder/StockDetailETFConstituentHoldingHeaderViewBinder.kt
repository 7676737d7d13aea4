/*
 * Binds the holdings header row. It inflates the header layout and writes the last-updated date
 * into its text. Only when the item allows it does it show the arrow and make the frame open the
 * constituent change screen for the item's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openConstituentETFChangeActivity

import me.drakeet.multitype.ItemViewBinder

class StockDetailETFConstituentHoldingHeaderViewBinder :
    ItemViewBinder<StockDetailETFConstituentHoldingHeaderData, StockDetailETFConstituentHoldingHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailETFConstituentHoldingHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_etf_constituent_holding, parent, false)
        return StockDetailETFConstituentHoldingHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockDetailETFConstituentHoldingHeaderViewHolder, item: StockDetailETFConstituentHoldingHeaderData) {
        val context = holder.itemView.context
        holder.tv.text = String.format(getCompatString(R.string.detail_etf_cons_last_updated), item.date)
        // Both branches set the arrow and the listener because holders are recycled; without the
        // else, a reused header would keep the previous item's arrow and click action.
        if (item.isToSubPage) {
            holder.iv.visibility = View.VISIBLE
            holder.fl.setOnClickListener { openConstituentETFChangeActivity(context, item.symbol, "holding") }
        } else {
            holder.iv.visibility = View.INVISIBLE
            holder.fl.setOnClickListener(null)
        }
    }
}
