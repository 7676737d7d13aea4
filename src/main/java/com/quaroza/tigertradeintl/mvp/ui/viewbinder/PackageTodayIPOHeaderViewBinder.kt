/*
 * Renders the three-column header row of the today IPO list: onCreateViewHolder inflates the
 * header layout into a PackageTodayIPOHeaderViewHolder, and onBindViewHolder copies up to three
 * labels from PackageTodayIPOHeaderData into it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import me.drakeet.multitype.ItemViewBinder

class PackageTodayIPOHeaderViewBinder(
) : ItemViewBinder<PackageTodayIPOHeaderData, PackageTodayIPOHeaderViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageTodayIPOHeaderViewHolder {
        val root = inflater.inflate(
            R.layout.list_header_market_today_ipo,
            parent,
            false
        )
        return PackageTodayIPOHeaderViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: PackageTodayIPOHeaderViewHolder,
        item: PackageTodayIPOHeaderData
    ) {
        // Each column reads its own index, so a headers list shorter than three, including an
        // empty one, shows the placehold_two string in each missing column; two headers fill
        // columns one and two, and column three gets the placeholder.
        holder.tvHeader1.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
        holder.tvHeader2.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
        holder.tvHeader3.text = item.headers.getOrNull(2) ?: getCompatString(R.string.placehold_two)
    }
}
