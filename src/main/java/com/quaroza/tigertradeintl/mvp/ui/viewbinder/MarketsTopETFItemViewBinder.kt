/*
 * Fills one row of a market list from a positional JSON payload, with a title and up to three
 * quote slots. onCreateViewHolder inflates the row layout and wraps it in a
 * MarketsTopETFItemViewHolder. onBindViewHolder reads the symbol and name from itemsData and wires
 * the title to open the ETF package screen. It then hides all three slots and reveals one slot per
 * entry in the nested quote array. Tapping a slot opens contract detail for that entry's symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSStockETFActivity
import me.drakeet.multitype.ItemViewBinder

class MarketsTopETFItemViewBinder : ItemViewBinder<MarketsTopETFItemData, MarketsTopETFItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsTopETFItemViewHolder {
        // attachToRoot is false because RecyclerView adds the returned view itself.
        val view = inflater.inflate(
            R.layout.list_item_market_top_etf_quity_index,
            parent,
            false
        )
        return MarketsTopETFItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsTopETFItemViewHolder, item: MarketsTopETFItemData) {
        holder.itemView.apply {
            // itemsData: [symbol, name, [[symbol, name, price, change ratio], ...]]
            val itemsData = item.itemsData
            // Position 0 is the symbol; it is handed to openPackageUSStockETFActivity along with
            // the name.
            val index = itemsData[0].asString
            val name = itemsData[1].asString
            holder.flTitle.setOnClickListener {
                openPackageUSStockETFActivity(context, index, name)
            }
            holder.tvTitle.text = name
            val singleStocksData = itemsData[2].asJsonArray
            // Holders are recycled, so every slot is hidden first; otherwise a row with one entry
            // would still show slots 2 and 3 from an earlier bind.
            holder.flItem1.visibility = View.GONE
            holder.flItem2.visibility = View.GONE
            holder.flItem3.visibility = View.GONE
            for (i in 0 until singleStocksData.size()) {
                // These fresh, unattached views are only replaced for i of 0, 1 or 2, so a fourth
                // or later entry is written into views that never appear on screen.
                var tvSymbol = TextView(context)
                var tvName = TextView(context)
                var tvPrice = TextView(context)
                var tvRatio = TextView(context)
                var clickView = FrameLayout(context)
                when (i) {
                    0 -> {
                        tvSymbol = holder.tvItemSymbol1
                        tvName = holder.tvItemName1
                        tvPrice = holder.tvItemPrice1
                        tvRatio = holder.tvItemChg1
                        clickView = holder.flItem1
                        holder.flItem1.visibility = View.VISIBLE
                    }
                    1 -> {
                        tvSymbol = holder.tvItemSymbol2
                        tvName = holder.tvItemName2
                        tvPrice = holder.tvItemPrice2
                        tvRatio = holder.tvItemChg2
                        clickView = holder.flItem2
                        holder.flItem2.visibility = View.VISIBLE
                    }
                    2 -> {
                        tvSymbol = holder.tvItemSymbol3
                        tvName = holder.tvItemName3
                        tvPrice = holder.tvItemPrice3
                        tvRatio = holder.tvItemChg3
                        clickView = holder.flItem3
                        holder.flItem3.visibility = View.VISIBLE
                    }
                }
                // Fields are matched by position within the entry; if an entry is shorter than
                // four, the missing fields keep whatever text the recycled view last held.
                val itemData = singleStocksData[i].asJsonArray
                for (j in 0 until itemData.size()) {
                    when (j) {
                        0 -> {
                            tvSymbol.text = itemData[j].asString
                            // The listener reads itemData[j] when it is tapped, and j is 0 in this
                            // branch, so it always opens the entry's symbol.
                            clickView.setOnClickListener {
                                openContractDetailActivity(context, itemData[j].asString)
                            }
                        }
                        1 -> {
                            tvName.text = itemData[j].asString
                        }
                        2 -> {
                            val price = itemData[j].asDouble
                            tvPrice.text = NumberUtil.formatPrice(price)
                        }
                        3 -> {
                            val ratio = itemData[j].asDouble
                            tvRatio.text = NumberUtil.doubleToSignedPercentText(ratio)
                            // Zero counts as a rise, so a ratio of 0.0 gets the green background
                            // and -0.012 gets the red one.
                            if (ratio >= 0) {
                                tvRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                            } else {
                                tvRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
                            }
                        }
                    }
                }

            }


        }
    }
}
