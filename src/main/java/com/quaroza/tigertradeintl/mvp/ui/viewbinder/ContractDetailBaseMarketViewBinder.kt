/*
 * Binds a ContractDetailBaseMarket item into a recycled row. onCreateViewHolder inflates the row
 * layout and wraps it in ContractDetailBaseMarketViewHolder. onBindViewHolder writes the price and
 * change text, tints both with the stock's change color, and then sets the three indicator icons
 * from the stock detail and the optional contract info.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class ContractDetailBaseMarketViewBinder : ItemViewBinder<ContractDetailBaseMarket, ContractDetailBaseMarketViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractDetailBaseMarketViewHolder {
        val v = inflater.inflate(R.layout.list_item_contrat_detail_base_market, parent, false)
        return ContractDetailBaseMarketViewHolder(v)
    }

    override fun onBindViewHolder(holder: ContractDetailBaseMarketViewHolder, item: ContractDetailBaseMarket) {
        holder.tvPrice.text = item.stockDetail.latestPriceText
        // Joins the change and the change ratio with one space, so "+1.20" and "+0.85%" show as
        // "+1.20 +0.85%".
        holder.tvChg.text = item.stockDetail.changeText + " " + item.stockDetail.changeRatioText
        holder.tvPrice.setTextColor(item.stockDetail.changeColor)
        holder.tvChg.setTextColor(item.stockDetail.changeColor)
        // 指数不显示
        if (item.stockDetail.isIndex) {
            // Index rows hide all three icons. Every branch sets each icon's visibility because a
            // holder reused from another row keeps its old state. INVISIBLE keeps the icons'
            // layout space, unlike GONE.
            holder.ivUnShortable.visibility = View.INVISIBLE
            holder.ivFinancing.visibility = View.INVISIBLE
            holder.ivSplit.visibility = View.INVISIBLE
        } else {
            // ib不可卖空或者当天IPO
            val contractInfo = item.contractInfo
            // Shown when contract info exists and isShortableInIB is false, or when the stock is a
            // same-day IPO. A null contract info alone leaves the icon hidden.
            if ((contractInfo != null && !contractInfo.isShortableInIB()) || item.stockDetail.isTodayIPO) {
                holder.ivUnShortable.visibility = View.VISIBLE
            } else {
                holder.ivUnShortable.visibility = View.INVISIBLE
            }
            // 退市或者没有合约信息
            if (item.stockDetail.isDelisted || item.contractInfo == null) {
                // The financing icon needs a non-delisted stock and non-null contract info,
                // whereas the short icon tolerates null contract info.
                holder.ivFinancing.visibility = View.INVISIBLE
            } else {
                holder.ivFinancing.visibility = View.VISIBLE
            }
            // 拆股并股显示判定
            if (!item.stockDetail.showSplit()) {
                holder.ivSplit.visibility = View.INVISIBLE
            } else {
                // When showSplit is true the icon is always visible, and isSplit picks the split
                // image over the consolidate image.
                if (item.stockDetail.isSplit()) {
                    holder.ivSplit.visibility = View.VISIBLE
                    holder.ivSplit.setImageResource(R.mipmap.ic_detail_split)
                } else {
                    holder.ivSplit.visibility = View.VISIBLE
                    holder.ivSplit.setImageResource(R.mipmap.ic_detail_consolidate)
                }
            }
        }

    }
}
