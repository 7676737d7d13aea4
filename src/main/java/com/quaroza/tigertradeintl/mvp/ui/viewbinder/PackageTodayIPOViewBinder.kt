/*
 * Builds and fills one row of the today IPO list: the row is inflated into a
 * PackageTodayIPOViewHolder, then filled with the symbol, name, formatted last and listed prices
 * and the signed percent change from PackageTodayIPOData.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageTodayIPOViewBinder(
) : ItemViewBinder<PackageTodayIPOData, PackageTodayIPOViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageTodayIPOViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_today_ipo, parent, false)
        return PackageTodayIPOViewHolder(root)
    }

    override fun onBindViewHolder(holder: PackageTodayIPOViewHolder, item: PackageTodayIPOData) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvLast.text = NumberUtil.formatPrice(item.last)
        holder.tvListed.text = NumberUtil.formatPrice(item.listed)
        holder.tvChg.text = NumberUtil.doubleToSignedPercentText(item.percent)
        // A percent of exactly zero counts as a rise and gets the green background; any negative
        // value gets red.
        if (item.percent >= 0) {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
        // A new listener is set on every bind, so a recycled row opens the contract details for
        // the symbol of the item it now shows.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
