/*
 * Binds sector ranking rows. Each row shows the symbol chosen by market, the name, and the last
 * price parsed and formatted by NumberUtil. It also shows the percent change with a percent sign,
 * colored through getMarketColor. A tap opens the contract detail screen for the sector's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class SectorViewBinder() : ItemViewBinder<SectorData, SectorViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SectorViewHolder {
        val view = inflater.inflate(R.layout.list_item_sector, parent, false)
        return SectorViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SectorViewHolder, item: SectorData
    ) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.item.getShowSymbol(item.isHK())
        holder.tvName.text = item.item.name
        holder.tvLast.text = NumberUtil.formatPrice(NumberUtil.parseDouble(item.item.lastPrice))
        // The percent text is shown as given with "%" added, so "+1.2" shows as "+1.2%".
        holder.tvChg.text = item.item.percent.plus("%")

        // This is true when the text starts with "+" or NumberUtil.parseDouble gives exactly 0.0.
        // For example, "+1.2" is true by its sign alone.
        val isGreenPercent =
            item.item.percent.startsWith("+") || NumberUtil.parseDouble(item.item.percent) == 0.0
        holder.tvChg.setTextColor(getMarketColor(isGreenPercent))

        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.item.symbol)
        }
    }

}
