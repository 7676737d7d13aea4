/*
 * Fills a row inflated from list_item_market_hot_etf with a MarketsHotETFData through the
 * MultiType ItemViewBinder contract: onCreateViewHolder inflates and wraps the row once, and
 * onBindViewHolder writes texts, picks the background and sets the click target.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsHotETFViewBinder : ItemViewBinder<MarketsHotETFData, MarketsHotETFViewHolder>() {
    override fun onBindViewHolder(holder: MarketsHotETFViewHolder, item: MarketsHotETFData) {
        val ctx = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvLast.text = NumberUtil.formatPrice(item.last)
        holder.tvChg.text = NumberUtil.doubleToSignedPercentText(item.percent)
        // Zero counts as a gain, so an unchanged ETF gets the green background and only a negative
        // percent gets red.
        if (item.percent >= 0) {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }

        // The listener is replaced on every bind, so a recycled row opens the symbol of the item
        // it now shows.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(ctx, item.symbol)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsHotETFViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_hot_etf, parent, false)
        return MarketsHotETFViewHolder(root)
    }
}
