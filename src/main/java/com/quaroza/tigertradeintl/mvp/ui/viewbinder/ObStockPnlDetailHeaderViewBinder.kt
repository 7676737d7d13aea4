/*
 * Binds an ObStockPnlDetail into the header row of a MultiType list. onCreateViewHolder inflates
 * the shared header layout, and onBindViewHolder fills the holder's views with P&L figures, the
 * quote line and the cumulative total, each coloured by getMarketColor. It also wires the click
 * handlers. A null unrealized stock or option value is shown as 0.0 and leaves its row without a
 * dialog listener. The holder's context must be a FragmentActivity, because the dialogs are shown
 * through its supportFragmentManager.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showOBOptionUnrealizedPnlBottomDialog
import com.quaroza.tigertradeintl.app.utils.showOBStockUnrealizedPnlBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class ObStockPnlDetailHeaderViewBinder : ItemViewBinder<ObStockPnlDetail, ObStockPnlDetailHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ObStockPnlDetailHeaderViewHolder {
        val root = inflater.inflate(R.layout.list_header_ob_pnl_detail, parent, false)
        return ObStockPnlDetailHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: ObStockPnlDetailHeaderViewHolder, item: ObStockPnlDetail) {
        val root = holder.itemView
        val context = root.context

        // Only the two totals go through formatNumber with two decimals before addRegion; the
        // stock and option parts are passed to addRegion as they are.
        holder.tvRealizedPnl.text = NumberUtil.addRegion(NumberUtil.formatNumber(item.realizedPnl, 2, 2), false)
        holder.tvRealizedStock.text = NumberUtil.addRegion(item.realizedStock, false)
        holder.tvRealizedOption.text = NumberUtil.addRegion(item.realizedOption, false)
        holder.tvUnrealizedPnl.text = NumberUtil.addRegion(NumberUtil.formatNumber(item.unrealizedPnl, 2, 2), false)
        // A null breakdown is displayed and coloured as 0.0, but the null itself is checked again
        // below to decide whether the row can open a dialog.
        holder.tvUnrealizedStock.text = NumberUtil.addRegion(item.unrealizedStock ?: 0.0, false)
        holder.tvUnrealizedOption.text = NumberUtil.addRegion(item.unrealizedOption ?: 0.0, false)
        holder.tvRealizedPnl.setTextColor(getMarketColor(item.realizedPnl))
        holder.tvRealizedStock.setTextColor(getMarketColor(item.realizedStock))
        holder.tvRealizedOption.setTextColor(getMarketColor(item.realizedOption))
        holder.tvUnrealizedPnl.setTextColor(getMarketColor(item.unrealizedPnl))
        holder.tvUnrealizedStock.setTextColor(getMarketColor(item.unrealizedStock ?: 0.0))
        holder.tvUnrealizedOption.setTextColor(getMarketColor(item.unrealizedOption ?: 0.0))

        holder.tvSymbol.text = item.name
        holder.tvLastPrice.text = item.lastPriceText
        // Combines the two texts as "change (ratio)"; for example, "+1.20" and "+0.85%" give
        // "+1.20 (+0.85%)". The price and the change are both coloured by item.change, not by the
        // ratio.
        holder.tvChange.text = "${item.changeText} (${item.ratioText})"
        holder.tvLastPrice.setTextColor(getMarketColor(item.change))
        holder.tvChange.setTextColor(getMarketColor(item.change))

        // The cumulative figure is realized plus unrealized; for example, 120.5 + (-30.25) =
        // 90.25, shown with two decimals. The colour is taken from the same sum.
        holder.tvCumulative.text = NumberUtil.addRegion(
            NumberUtil.formatNumber(item.realizedPnl + item.unrealizedPnl, 2, 2),
            false
        )
        holder.tvCumulative.setTextColor(getMarketColor(item.realizedPnl + item.unrealizedPnl))

        holder.llTitle.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
        // With no unrealized stock value, the text's drawable is set through
        // setTextViewDrawable(0, 2) and no click listener is attached here. Otherwise, tapping the
        // frame casts the context to FragmentActivity, which throws if the list is hosted
        // elsewhere.
        if (item.unrealizedStock == null) {
            holder.tvUnrealizedStock.setTextViewDrawable(0, 2)
        } else {
            // 股票未实现盈亏详情
            holder.flUnrealizedStock.setOnClickListener {
                ((context as FragmentActivity).supportFragmentManager).showOBStockUnrealizedPnlBottomDialog(item.symbol)
            }
        }
        // The option breakdown follows the same rule as the stock one, but it opens the option
        // dialog for the same symbol.
        if (item.unrealizedOption == null) {
            holder.tvUnrealizedOption.setTextViewDrawable(0, 2)
        } else {
            // 期权未实现盈亏详情
            holder.flUnrealizedOption.setOnClickListener {
                ((context as FragmentActivity).supportFragmentManager).showOBOptionUnrealizedPnlBottomDialog(item.symbol)
            }
        }
    }
}
