/*
 * Builds and fills one row of the today top-drop list: the row is inflated into a
 * PackageTodayTopDropViewHolder, the PackageTodayTopDropData strings are shown without
 * reformatting, percent is coloured by its sign, and a click opens contract details for the row's
 * symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageTodayTopDropViewBinder (
): ItemViewBinder<PackageTodayTopDropData, PackageTodayTopDropViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageTodayTopDropViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_today_top_drop, parent, false)
        return PackageTodayTopDropViewHolder(root)
    }

    override fun onBindViewHolder(holder: PackageTodayTopDropViewHolder, item: PackageTodayTopDropData) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvLast.text = item.last
        // percent is stored without the percent sign, so "-3.2" is shown as "-3.2%".
        holder.tvChg.text = "${item.percent}%"
        // Green when the text starts with "+" or NumberUtil.parseDouble returns 0.0 for it, as for
        // "+1.5" or "0.00"; any other value, such as "-2.1", gets red.
        if (item.percent.startsWith("+") || NumberUtil.parseDouble(item.percent) == 0.0) {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
