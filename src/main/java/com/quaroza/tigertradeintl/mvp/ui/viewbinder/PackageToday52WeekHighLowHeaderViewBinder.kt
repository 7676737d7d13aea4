/*
 * Binds the header row for PackageToday52WeekHighLowHeaderData. onCreateViewHolder inflates the
 * header layout into its holder, and onBindViewHolder copies the first four titles into the four
 * columns in order.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import me.drakeet.multitype.ItemViewBinder

class PackageToday52WeekHighLowHeaderViewBinder : ItemViewBinder<PackageToday52WeekHighLowHeaderData, PackageToday52WeekHighLowHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageToday52WeekHighLowHeaderViewHolder {
        return PackageToday52WeekHighLowHeaderViewHolder(
            inflater.inflate(R.layout.list_header_52_weeks_high, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PackageToday52WeekHighLowHeaderViewHolder, item: PackageToday52WeekHighLowHeaderData) {
        holder.itemView.apply {
            // Each column takes the title at its index, or placehold_two when the list is shorter.
            // A two-title list fills symbol and last and leaves placehold_two in the other two
            // columns, and titles past the fourth are ignored.
            holder.tvSymbol.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
            holder.tvLast.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
            holder.tvChg.text = item.headers.getOrNull(2) ?: getCompatString(R.string.placehold_two)
            holder.tv52Ranges.text = item.headers.getOrNull(3) ?: getCompatString(R.string.placehold_two)
        }
    }

}
