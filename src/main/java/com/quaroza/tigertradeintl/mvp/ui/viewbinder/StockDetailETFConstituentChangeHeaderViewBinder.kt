/*
 * Binds the header of an ETF constituent change list. It fills a last-updated line from the item's
 * date. When isToSubPage is true, it also shows an arrow and makes a tap on the frame open the
 * change page for the item's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openConstituentETFChangeActivity
import me.drakeet.multitype.ItemViewBinder

class StockDetailETFConstituentChangeHeaderViewBinder : ItemViewBinder<StockDetailETFConstituentChangeHeaderData, StockDetailETFConstituentChangeHeaderViewHolder> () {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailETFConstituentChangeHeaderViewHolder {
        val itemView = inflater.inflate(R.layout.list_header_etf_constituent_change, parent, false)
        return StockDetailETFConstituentChangeHeaderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StockDetailETFConstituentChangeHeaderViewHolder, item: StockDetailETFConstituentChangeHeaderData) {
        // The row's context is captured by the click handler so the page can be opened later.
        holder.itemView.context.let { context ->
            holder.tv.text = String.format(getCompatString(R.string.detail_etf_cons_last_updated), item.date)
            // Both branches set the arrow and the listener, so a reused header never keeps a tap
            // from an earlier item. INVISIBLE still keeps the arrow's space in the layout.
            if (item.isToSubPage) {
                holder.iv.visibility = View.VISIBLE
                holder.fl.setOnClickListener {
                    openConstituentETFChangeActivity(context, item.symbol, "change")
                }
            } else {
                holder.iv.visibility = View.INVISIBLE
                holder.fl.setOnClickListener(null)
            }
        }
    }
}
