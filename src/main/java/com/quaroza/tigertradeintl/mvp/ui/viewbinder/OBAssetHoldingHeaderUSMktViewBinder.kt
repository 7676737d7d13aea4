/*
 * Turns a header item into a list row whose two column labels show sort arrows for the item's sort
 * state. The holder is inflated when the list needs a new row, and each bind resets both labels'
 * icons and click handlers from the item. Clicks on the two columns go to the listener, which must
 * rebind the row with a new item for the arrows to change. The symbol label opens a portfolio
 * display screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity

import me.drakeet.multitype.ItemViewBinder

class OBAssetHoldingHeaderUSMktViewBinder(val listener: OnHomeTradeHeaderUSMktViewBinderListener)
    : ItemViewBinder<OBAssetHoldingHeaderUSMktData, OBAssetHoldingHeaderUSMktViewHolder>() {

    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): OBAssetHoldingHeaderUSMktViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself later.
        val root = inflater.inflate(R.layout.list_header_asset_holding_us_mkt, parent, false)
        return OBAssetHoldingHeaderUSMktViewHolder(root)
    }

    override fun onBindViewHolder(holder: OBAssetHoldingHeaderUSMktViewHolder, item: OBAssetHoldingHeaderUSMktData) {
        val ctx = holder.itemView.context
        // 0: unsorted, 1/2: market value up/down, 3/4: unrealized P&L up/down
        when (item.usSortState) {
            0 -> {
                holder.tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                holder.tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
            }
            1 -> {
                holder.tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                holder.tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
            }
            2 -> {
                holder.tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                holder.tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
            }
            3 -> {
                holder.tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                holder.tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
            }
            4 -> {
                holder.tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                holder.tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
            }
        }

        // Handlers are set on every bind, replacing those left from an earlier item on a reused
        // holder.
        holder.tvPosEquity.setOnClickListener { listener.clickMktSort() }
        holder.tvUnrldPL.setOnClickListener { listener.clickPnlSort() }

        holder.tvSymbol.setOnClickListener { openPortfolioDisplayActivity(ctx) }
    }

    interface OnHomeTradeHeaderUSMktViewBinderListener {
        fun clickMktSort()
        fun clickPnlSort()
    }
}
