/*
 * Renders one ETF row in a multitype RecyclerView list. onCreateViewHolder inflates the row layout
 * into a PackageUSStockETFViewHolder. onBindViewHolder then fills its four text views from a
 * PackageUSStockETFData item, colours the change badge by sign, and makes the whole row open the
 * contract detail screen for the item's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class PackageUSStockETFViewBinder :
    ItemViewBinder<PackageUSStockETFData, PackageUSStockETFViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PackageUSStockETFViewHolder {
        val view = inflater.inflate(R.layout.list_item_package_us_stock_etf, parent, false)
        return PackageUSStockETFViewHolder(view);
    }

    override fun onBindViewHolder(
        holder: PackageUSStockETFViewHolder,
        item: PackageUSStockETFData
    ) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvLast.text = NumberUtil.formatPrice(item.last)
        holder.tvChg.text = NumberUtil.doubleToSignedPercentText(item.changeRatio)
        // A changeRatio of exactly zero counts as a gain, so 0.0 gets the green background; only
        // negative values get red.
        if(item.changeRatio >= 0){
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_green)
        }else{
            holder.tvChg.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
        // The listener is set again on every bind, so a recycled row always opens the symbol of
        // its current item.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
