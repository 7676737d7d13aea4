/*
 * Binds the profit-and-loss header row: it sets up three tabs, shows the column group for the
 * selected tab and draws the date sort arrow. Taps never change the row directly. Tab taps and
 * date taps go to the listener with a tab index and the flipped direction, so the caller must
 * supply a new ObPnlTabHeader and rebind before the view changes.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import me.drakeet.multitype.ItemViewBinder

class ObPnlTabHeaderViewBinder(
        val listener: OnObPnlTabHeaderViewBinderListener
) : ItemViewBinder<ObPnlTabHeader, ObPnlTabHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ObPnlTabHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_ob_pnl_tab, parent, false)
        return ObPnlTabHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: ObPnlTabHeaderViewHolder, item: ObPnlTabHeader) {
        // initTabs runs on every bind, including recycled holders. The labels are in index order
        // (0 stock, 1 option, 2 dividend), which matches the when branches below.
        holder.tab.initTabs(
                arrayListOf(
                        getCompatString(R.string.trade_stock_pnl_stock_trading),
                        getCompatString(R.string.trade_stock_pnl_option_trading),
                        getCompatString(R.string.me_dividend_records)
                )
        ) {
            listener.onTab(it)
        }
        holder.tab.setTabs(item.tab)

        // A tab value other than 0, 1 or 2 matches no branch, so the visibilities stay as the
        // layout or the previous bind left them.
        when (item.tab) {
            0 -> {
                holder.llStock.visibility = View.VISIBLE
                holder.llOption.visibility = View.GONE
                holder.flDividend.visibility = View.GONE
            }
            1 -> {
                holder.llStock.visibility = View.GONE
                holder.llOption.visibility = View.VISIBLE
                holder.flDividend.visibility = View.GONE
            }
            2 -> {
                holder.llStock.visibility = View.GONE
                holder.llOption.visibility = View.GONE
                holder.flDividend.visibility = View.VISIBLE
            }
        }

        // All three date labels get the same arrow, so switching tabs keeps the shown sort
        // direction.
        if (item.dateDown) {
            holder.tvStockDate.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
            holder.tvOptionDate.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
            holder.tvDividendDate.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
        } else {
            holder.tvStockDate.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
            holder.tvOptionDate.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
            holder.tvDividendDate.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
        }

        // Each click reports its own tab index and the opposite of the bound direction. For
        // example, with dateDown true, tapping the option date calls onDate(1, false).
        holder.tvStockDate.setOnClickListener {
            listener.onDate(0, !item.dateDown)
        }
        holder.tvOptionDate.setOnClickListener {
            listener.onDate(1, !item.dateDown)
        }
        holder.tvDividendDate.setOnClickListener {
            listener.onDate(2, !item.dateDown)
        }
    }

    interface OnObPnlTabHeaderViewBinderListener {
        fun onTab(tab: Int)
        fun onDate(tab: Int, dateDown: Boolean)
    }
}
