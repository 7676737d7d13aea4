/*
 * Binds one board row. The symbol gets an ".HK" suffix and the change cell gets a "%" suffix with
 * a red or green background. Tapping the row opens the contract detail screen for the symbol
 * without the suffix.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageHKBoardViewBinder : ItemViewBinder<PackageHKBoardData, PackageHKBoardViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageHKBoardViewHolder = PackageHKBoardViewHolder(inflater.inflate(R.layout.list_item_package_hk_board, parent, false))

    override fun onBindViewHolder(holder: PackageHKBoardViewHolder, item: PackageHKBoardData) {
        val context = holder.itemView.context
        holder.apply {
            tvSymbol.text = item.symbol + ".HK"
            tvName.text = item.name
            tvLast.text = item.last
            tvChg.text = item.percent + "%"
            // The cell is red only when the text has no leading plus and parses to a nonzero
            // value. So "-1.2" is red, while "+1.2" and "0.00" are green.
            if (!item.percent.startsWith("+") && NumberUtil.parseDouble(item.percent) != 0.0) {
                tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
            } else
                tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
            // The listener is set again on every bind, so a recycled holder opens the symbol of
            // its current item.
            itemView.setOnClickListener {
                openContractDetailActivity(context, item.symbol)
            }
        }
    }
}
