/*
 * Turns MarketsGlobalHeader items into heading rows in a MultiType list: the header layout is
 * inflated into a new holder, and each bind writes the location and shows the divider on every
 * header except the first.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import me.drakeet.multitype.ItemViewBinder

class MarketsGlobalHeaderViewBinder : ItemViewBinder<MarketsGlobalHeader, MarketsGlobalHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsGlobalHeaderViewHolder {
        val view = inflater.inflate(com.quaroza.tigertradeintl.R.layout.list_item_markets_global_header, parent, false)
        return MarketsGlobalHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsGlobalHeaderViewHolder, item: MarketsGlobalHeader) {
        holder.tvName.text = item.location
        // Both branches set visibility, so a recycled holder never keeps an earlier header's
        // divider state.
        holder.viDivider.visibility = if (item.isFirst) View.GONE else View.VISIBLE
    }
}
