/*
 * Binds the header row of a multitype list. The first two cells show column titles taken from the
 * item's headers list. The third cell shows a sort arrow chosen from the item's order and passes
 * taps to the listener given at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import me.drakeet.multitype.ItemViewBinder

class PackageHKBoardHeaderViewBinder(val listener: OnPackageHKBoardHeaderViewBinderListener) : ItemViewBinder<PackageHKBoardHeaderData, PackageHKBoardHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageHKBoardHeaderViewHolder = PackageHKBoardHeaderViewHolder(inflater.inflate(R.layout.list_header_package_hk_board, parent, false))

    override fun onBindViewHolder(holder: PackageHKBoardHeaderViewHolder, item: PackageHKBoardHeaderData) {
        holder.apply {
            // If an index is missing, for example when the headers list is empty, the cell shows
            // the placeholder string instead of throwing.
            tvHeader1.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
            tvHeader2.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
            // 2 places the sort arrow drawable on the right of the text
            if (item.order == "desc")
                tvHeader3.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
            else
                tvHeader3.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
            // The click only calls clickOrder and does not swap the arrow here, so the arrow
            // changes only when the row is bound again with a new order.
            tvHeader3.setOnClickListener { listener.clickOrder() }
        }
    }

    interface OnPackageHKBoardHeaderViewBinderListener {
        fun clickOrder()
    }

}
