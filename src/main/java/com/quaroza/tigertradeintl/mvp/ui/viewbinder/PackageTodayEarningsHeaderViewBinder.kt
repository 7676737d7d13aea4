/*
 * Renders the single header row of the earnings list. onCreateViewHolder inflates the header
 * layout, and onBindViewHolder fills its three labels from PackageTodayEarningsHeaderData. The
 * third label names whichever EPS column the rows show. The second column appears only when
 * isShowActual is true, which matches the row layout set by PackageTodayEarningsViewBinder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import me.drakeet.multitype.ItemViewBinder

class PackageTodayEarningsHeaderViewBinder :
    ItemViewBinder<PackageTodayEarningsHeaderData, PackageTodayEarningsHeaderViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageTodayEarningsHeaderViewHolder {
        val root =
            inflater.inflate(R.layout.list_header_market_today_earnings, parent, false)
        return PackageTodayEarningsHeaderViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: PackageTodayEarningsHeaderViewHolder,
        item: PackageTodayEarningsHeaderData
    ) {
        // getOrNull falls back to the placehold_two string when headers has too few entries, so an
        // empty list still binds.
        holder.tvHeader1.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
        holder.tvHeader2.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
        if (item.isShowActual) {
            holder.tvHeader3.text = getCompatString(R.string.markets_today_earnings_actual_eps)
        } else {
            holder.tvHeader3.text = getCompatString(R.string.markets_today_earnings_expected_eps)

        }
        // This replaces any text taken from headers[1], so after binding the second label always
        // reads as expected EPS.
        holder.tvHeader2.text =  getCompatString(R.string.markets_today_earnings_expected_eps)
        // Both branches set visibility because a recycled holder would otherwise keep the previous
        // item's state.
        if (item.isShowActual) {
            holder.tvHeader2.visibility = View.VISIBLE
        } else {
            holder.tvHeader2.visibility = View.GONE
        }
    }
}
