/*
 * Binds the sector list header. It sets the sort arrow on the change column from the header's
 * order. Taps on that column are reported to OnSectorHeaderViewBinderListener through clickOrder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

import me.drakeet.multitype.ItemViewBinder

class SectorHeaderViewBinder(val listener: OnSectorHeaderViewBinderListener) : ItemViewBinder<SectorHeaderData, SectorHeaderViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SectorHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_sector, parent, false)
        return SectorHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectorHeaderViewHolder, item: SectorHeaderData) {
        // "desc" shows the down arrow. Any other value, including an empty or unknown order, shows
        // the up arrow.
        when (item.order) {
            "desc" -> holder.tvChg.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
            else -> holder.tvChg.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
        }
        holder.tvChg.setOnClickListener {
        listener.clickOrder()
        }
    }

    interface OnSectorHeaderViewBinderListener {
        fun clickOrder()
    }
}
