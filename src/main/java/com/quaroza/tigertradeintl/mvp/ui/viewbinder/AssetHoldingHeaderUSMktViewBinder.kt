/*
 * Binds the holdings list's header row: an optional US/HK market tab, sort icons on the market
 * value and unrealized P&L titles, and tap handling. The binder keeps no state of its own. Taps go
 * to the listener or open the portfolio screen, and the icons change only when a later bind brings
 * a new usSortState.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity
import me.drakeet.multitype.ItemViewBinder

class AssetHoldingHeaderUSMktViewBinder(val listener: OnHomeTradeHeaderUSMktViewBinderListener) : ItemViewBinder<AssetHoldingHeaderUSMktData, AssetHoldingHeaderUSMktViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AssetHoldingHeaderUSMktViewHolder {
        return AssetHoldingHeaderUSMktViewHolder(inflater.inflate(R.layout.list_header_asset_holding_us_mkt, parent, false))
    }

    override fun onBindViewHolder(holder: AssetHoldingHeaderUSMktViewHolder, item: AssetHoldingHeaderUSMktData) {
        val context = holder.itemView.context
        // When showTab is false the tab's visibility is left untouched, so it keeps whatever the
        // layout or an earlier bind of this holder set.
        if (item.showTab) {
            holder.tabLayout.visibility = View.VISIBLE
            // Tab index 0 is the US entry of the list passed here, so it reports clickTab(false);
            // any other index reports clickTab(true).
            holder.tabLayout.initTabs(arrayListOf(getCompatString(R.string.markets_u_s), getCompatString(R.string.markets_h_k)), 0) { tab ->
                if (tab == 0) {
                    listener.clickTab(false)
                } else {
                    listener.clickTab(true)
                }
            }
            // The tab is selected after initTabs and follows item.isHK, so an HK item shows index
            // 1.
            if (item.isHK) holder.tabLayout.setTabs(1) else holder.tabLayout.setTabs(0)
        }
        // 1/2: market value sorted up/down, 3/4: unrealized P&L sorted up/down
        when (item.usSortState) {
            // State 0 means no sort, so both titles show the default icon. A value outside 0 to 4
            // matches no branch and leaves the icons from the previous bind.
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
        // The binder only reports the tap and does not change the icons itself.
        holder.tvPosEquity.setOnClickListener {
            listener.clickMktSort()
        }
        holder.tvUnrldPL.setOnClickListener {
            listener.clickPnlSort()
        }


        holder.tvSymbol.setOnClickListener {
            openPortfolioDisplayActivity(context)
        }
    }

    interface OnHomeTradeHeaderUSMktViewBinderListener {
        fun clickTab(isHK: Boolean)
        fun clickMktSort()
        fun clickPnlSort()
    }
}
