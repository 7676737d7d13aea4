/*
 * Binds the dividends list header. It inflates list_header_market_today_dividends into a
 * PackageTodayDividendsHeaderViewHolder, then writes the first two header strings into the
 * holder's two title views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

import me.drakeet.multitype.ItemViewBinder

class PackageTodayDividendsHeaderViewBinder
    : ItemViewBinder<PackageTodayDividendsHeaderData, PackageTodayDividendsHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageTodayDividendsHeaderViewHolder {
        val root = inflater.inflate(R.layout.list_header_market_today_dividends, parent, false)
        return PackageTodayDividendsHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: PackageTodayDividendsHeaderViewHolder, item: PackageTodayDividendsHeaderData) {
        // getOrNull keeps a short or empty list from throwing, and a missing title falls back to
        // placehold_two. Entries after index 1 are ignored.
        holder.tvHeader1.text = item.headers.getOrNull(0)
            ?: getCompatString(R.string.placehold_two)
        holder.tvHeader2.text = item.headers.getOrNull(1)
            ?: getCompatString(R.string.placehold_two)
    }
}
