/*
 * Turns each PackageToday52WeekHighLowData into a list row. MultiType calls onCreateViewHolder to
 * inflate list_item_52_weeks_high and wrap it, then onBindViewHolder for each item. Binding fills
 * symbol, name, last price, coloured percent change and 52-week range, and sets a tap to open
 * contract details.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class PackageToday52WeekHighLowViewBinder
    : ItemViewBinder<PackageToday52WeekHighLowData, PackageToday52WeekHighLowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageToday52WeekHighLowViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        val root = inflater.inflate(R.layout.list_item_52_weeks_high, parent, false)
        return PackageToday52WeekHighLowViewHolder(root)
    }

    override fun onBindViewHolder(holder: PackageToday52WeekHighLowViewHolder, item: PackageToday52WeekHighLowData) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        // A null or empty name shows the placehold_two string, so the name cell is never blank.
        holder.tvName.text = if (!item.name.isNullOrEmpty()) {
            item.name
        } else {
            getCompatString(R.string.placehold_two)
        }
        holder.tvLast.text = item.last
        holder.tvChg.text = "${item.percent}%"
        // getMarketColor picks the colour from the percent parsed by NumberUtil.parseDouble, not
        // from the raw string.
        holder.tvChg.setTextColor(getMarketColor(NumberUtil.parseDouble(item.percent)))
        // For example, low 12.3 and high 45.6 give "12.3-45.6", with each end passed through
        // NumberUtil.formatPrice.
        holder.tv52Ranges.text = "${NumberUtil.formatPrice(item.low)}-${NumberUtil.formatPrice(item.high)}"

        // The listener is replaced on every bind, so a recycled row opens the symbol it now shows.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
