/*
 * Renders one earnings row. onBindViewHolder fills the symbol, name and EPS texts, colours the
 * third column by comparing expected with actual EPS, and shows the estimated column only when
 * actual EPS is shown. A tap opens the contract detail for the row's symbol. Every branch assigns
 * colour and visibility, so recycled holders never keep a previous row's state.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageTodayEarningsViewBinder :
    ItemViewBinder<PackageTodayEarningsData, PackageTodayEarningsViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageTodayEarningsViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_today_earnings, parent, false)
        return PackageTodayEarningsViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: PackageTodayEarningsViewHolder,
        item: PackageTodayEarningsData
    ) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.estimatedEps.text = item.expectedEps
        // Without actual EPS, the third column carries the expected figure and the second column
        // is hidden further down.
        holder.actualEps.text = if (item.isShowActual) item.actualEps else item.expectedEps
        // Rows where either value is the "- -" placeholder skip the numeric comparison and get the
        // neutral colour.
        if (item.expectedEps != "- -" && item.actualEps != "- -") {
            if (item.expectedEps != item.actualEps) {
                // For example, expected "1.20" and actual "1.35" parse to 1.20 < 1.35, which gives
                // green. Strings such as "1.0" and "1.00" differ as text but parse equal, so they
                // fall to the neutral colour.
                if (NumberUtil.parseDouble(item.expectedEps)>NumberUtil.parseDouble(item.actualEps)) {
                    holder.actualEps.setTextColor(getCompatColor(R.color.base_markets_red))
                } else if (NumberUtil.parseDouble(item.expectedEps)<NumberUtil.parseDouble(item.actualEps)) {
                    holder.actualEps.setTextColor(getCompatColor(R.color.base_markets_green))
                } else {
                    holder.actualEps.setTextColor(getCompatColor(R.color.markets_equal))
                }
            } else {
                holder.actualEps.setTextColor(getCompatColor(R.color.markets_equal))
            }
        } else {
            holder.actualEps.setTextColor(getCompatColor(R.color.markets_equal))
        }
        if (item.isShowActual) {
            holder.estimatedEps.visibility = View.VISIBLE
        } else {
            holder.estimatedEps.visibility = View.GONE
        }
        // The listener is reassigned on every bind so that it captures this item's symbol rather
        // than a recycled one.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
