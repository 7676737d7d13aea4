/*
 * Caches the views of a list row that shows three index cards side by side, each with a card, an
 * inner layout, name, price and change texts and a SimpleKLine chart. All views are looked up once
 * when the holder is built, so binding code only reads these fields. The suffixes 1, 2 and 3 pair
 * up across groups: tvName2, tvPrice2, tvChange2 and line2 belong with cardIndex2.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.SimpleKLine

class MarketsHKIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is assigned to a non-null type, so an id missing from the inflated layout makes
     * construction throw instead of leaving a null field.
     */
    val cardIndex1: CardView = itemView.findViewById(R.id.card_item_market_hk_index1)
    val cardIndex2: CardView = itemView.findViewById(R.id.card_item_market_hk_index2)
    val cardIndex3: CardView = itemView.findViewById(R.id.card_item_market_hk_index3)

    val llIndex1: LinearLayout = itemView.findViewById(R.id.ll_item_market_hk_index1)
    val llIndex2: LinearLayout = itemView.findViewById(R.id.ll_item_market_hk_index2)
    val llIndex3: LinearLayout = itemView.findViewById(R.id.ll_item_market_hk_index3)

    val tvName1: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_name1)
    val tvPrice1: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_price1)
    val tvChange1: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_change1)

    val tvName2: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_name2)
    val tvPrice2: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_price2)
    val tvChange2: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_change2)

    val tvName3: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_name3)
    val tvPrice3: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_price3)
    val tvChange3: TextView = itemView.findViewById(R.id.tv_item_market_hk_index_change3)

    val line1: SimpleKLine = itemView.findViewById(R.id.line_item_market_hk_index1)
    val line2: SimpleKLine = itemView.findViewById(R.id.line_item_market_hk_index2)
    val line3: SimpleKLine = itemView.findViewById(R.id.line_item_market_hk_index3)
}
