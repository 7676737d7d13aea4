/*
 * Turns each PackageTodayDividendsData into a row inflated from list_item_market_today_dividends.
 * The row shows the symbol, the name and the amount formatted by NumberUtil.formatPrice. A tap
 * opens contract details for that symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class PackageTodayDividendsViewBinder
    : ItemViewBinder<PackageTodayDividendsData, PackageTodayDividendsViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageTodayDividendsViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_today_dividends, parent, false)
        return PackageTodayDividendsViewHolder(root)
    }

    override fun onBindViewHolder(holder: PackageTodayDividendsViewHolder, item: PackageTodayDividendsData) {
        val context = holder.itemView.context

        holder.tvSymbol.text = item.symbol
        // A null name leaves the TextView empty; unlike the 52-week binder, no placeholder is
        // applied.
        holder.tvName.text = item.name
        holder.tvDividend.text = NumberUtil.formatPrice(item.amount)

        // The lambda captures this bind's context and item, and rebinding replaces it, so recycled
        // rows never open a stale symbol.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
