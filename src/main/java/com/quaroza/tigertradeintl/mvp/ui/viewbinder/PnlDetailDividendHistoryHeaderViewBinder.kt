/*
 * Binds the dividend history list header. It draws a sort arrow on the date label from the item's
 * sort state. It also sends taps on that label to the listener's clickSort, so whoever owns the
 * listener decides how the order changes.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

import me.drakeet.multitype.ItemViewBinder

class PnlDetailDividendHistoryHeaderViewBinder(
        val listener: OnPnlDetailDividendHistoryHeaderViewBinderListener
) : ItemViewBinder<PnlDetailDividendHistoryHeaderData, PnlDetailDividendHistoryHeaderViewHolder>() {

    override fun onBindViewHolder(holder: PnlDetailDividendHistoryHeaderViewHolder, item: PnlDetailDividendHistoryHeaderData) {
        // Only states 1 and 2 set an icon. Any other value sets no drawable here and leaves the
        // label as it is.
        when (item.sortState) {
            1 -> holder.tvDate.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
            2 -> holder.tvDate.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
        }
        // The click listener is set again on each bind and replaces the earlier one.
        holder.tvDate.setOnClickListener {
            listener.clickSort()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PnlDetailDividendHistoryHeaderViewHolder = PnlDetailDividendHistoryHeaderViewHolder(inflater.inflate(R.layout.list_header_pnl_detail_dividend_history, parent, false))

    interface OnPnlDetailDividendHistoryHeaderViewBinderListener {
        fun clickSort()
    }
}
