/*
 * Fills a three-column header row from MarketsCustomHeaderData and shows a sort arrow on the
 * change column that matches the current order. Taps on that column go to the listener. The binder
 * never changes the order itself, so the caller must rebind with new data for the arrow to flip.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import me.drakeet.multitype.ItemViewBinder

class MarketsCustomHeaderViewBinder(val listener: OnMarketsCustomHeaderViewBinderListener) : ItemViewBinder<MarketsCustomHeaderData, MarketsCustomHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsCustomHeaderViewHolder {
        return MarketsCustomHeaderViewHolder(inflater.inflate(R.layout.list_header_market_custom, parent, false))
    }

    override fun onBindViewHolder(holder: MarketsCustomHeaderViewHolder, item: MarketsCustomHeaderData) {
        // When headers has fewer than three entries, each missing title falls back to the
        // placehold_two string.
        holder.tvSymbol.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
        holder.tvLast.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
        holder.tvChg.text = item.headers.getOrNull(2) ?: getCompatString(R.string.placehold_two)
        // 设置箭头状态
        if (item.order == "desc") {
            // Only the exact lowercase "desc" gets the down arrow. Any other order value shows the
            // up arrow.
            holder.tvChg.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
        } else {
            holder.tvChg.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
        }
        holder.tvChg.setOnClickListener {
            listener.clickOrder()
        }
    }

    interface OnMarketsCustomHeaderViewBinderListener {
        fun clickOrder()
    }
}
