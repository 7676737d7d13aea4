/*
 * Holds the views of one top-ETF row, looked up once when the holder is created so that each bind
 * reuses them. The row has a title container and its text, plus three repeated slots. Each slot
 * has a container, symbol, name, price and change-ratio text. The binder picks a slot's views by
 * position and shows or hides each slot's container.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MarketsTopETFItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Title container; the binder puts the ETF package click listener here.
     */
    val flTitle: FrameLayout = itemView.findViewById(R.id.fl_equity_index_title)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_market_top_etf_equity_index)
    /**
     * Slot containers take the visibility toggling and the contract-detail click, so hiding one
     * hides its four texts.
     */
    val flItem1: FrameLayout = itemView.findViewById(R.id.fl_item_market_top_etf_equity_index1)
    val tvItemSymbol1: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_symbol1)
    val tvItemName1: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_name1)
    val tvItemPrice1: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_price1)
    /**
     * Change-ratio text; the binder also sets its green or red background.
     */
    val tvItemChg1: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_change_ratio1)
    val flItem2: FrameLayout = itemView.findViewById(R.id.fl_item_market_top_etf_equity_index2)
    val tvItemSymbol2: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_symbol2)
    val tvItemName2: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_name2)
    val tvItemPrice2: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_price2)
    val tvItemChg2: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_change_ratio2)
    val flItem3: FrameLayout = itemView.findViewById(R.id.fl_item_market_top_etf_equity_index3)
    val tvItemSymbol3: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_symbol3)
    val tvItemName3: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_name3)
    val tvItemPrice3: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_price3)
    val tvItemChg3: TextView = itemView.findViewById(R.id.tv_item_market_top_etf_equity_index_change_ratio3)
}
