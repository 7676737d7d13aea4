/*
 * Binds one PackageStarData row. onCreateViewHolder inflates the row layout into a
 * PackageStarViewHolder. onBindViewHolder formats the last price and the signed change ratio
 * through NumberUtil and picks a green or red change background. A click on the row then calls
 * openContractDetailActivity with the item's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageStarViewBinder : ItemViewBinder<PackageStarData, PackageStarViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageStarViewHolder {
        return PackageStarViewHolder(
            inflater.inflate(R.layout.list_item_package_us_stock_etf, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PackageStarViewHolder, item: PackageStarData) {
        holder.itemView.apply {
            val context = context

            holder.tvSymbol.text = item.symbol
            holder.tvName.text = item.name
            holder.tvLast.text = NumberUtil.formatPrice(item.last)
            holder.tvChg.text = NumberUtil.doubleToSignedPercentText(item.changeRatio)

            // Zero counts as non-negative, so a changeRatio of 0.0 gets the green background while
            // -0.001 gets red.
            if (item.changeRatio >= 0) {
                holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
            } else {
                holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
            }

            setOnClickListener {
                openContractDetailActivity(context, item.symbol)
            }
        }
    }

}
