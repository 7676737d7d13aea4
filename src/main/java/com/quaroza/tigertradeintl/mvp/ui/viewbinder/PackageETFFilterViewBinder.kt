/*
 * Turns each PackageETFFilterData into a row the same way the earnings binder does. MultiType
 * calls onCreateViewHolder for each new holder, then onBindViewHolder for every shown item,
 * filling the cached views and wiring the tap.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class PackageETFFilterViewBinder : ItemViewBinder<PackageETFFilterData, PackageETFFilterViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageETFFilterViewHolder {
        // Passing false for attachToRoot is needed because RecyclerView adds the row itself;
        // parent only gives layout params.
        val view = inflater.inflate(R.layout.list_item_market_etf_filter, parent, false)
        return PackageETFFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: PackageETFFilterViewHolder, item: PackageETFFilterData) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvLast.text = NumberUtil.formatPrice(item.last)
        holder.tvChg.text = NumberUtil.doubleToSignedPercentText(item.percent)
        // Zero, for example 0.0, counts as green; only a negative percent turns the chip red, and
        // setting either background clears a recycled colour.
        if (item.percent >= 0) {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
        // The listener is replaced on every bind so a recycled holder opens the current item's
        // symbol.
        holder.itemView.setOnClickListener { openContractDetailActivity(context, item.symbol) }
    }
}
