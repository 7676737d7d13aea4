/*
 * Holds the views of one three-index row, looked up once by id when the holder is created. Fields
 * come in sets with suffixes 1 to 3, and each set is one card: the card itself, its name, price
 * and change texts, and its line chart. Because each field is declared non-null, a layout missing
 * one of these ids makes construction fail rather than binding later.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.SimpleKLine

class MarketsUSIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cardIndex1: CardView = itemView.findViewById(R.id.card_item_market_us_index1)
    val cardIndex2: CardView = itemView.findViewById(R.id.card_item_market_us_index2)
    val cardIndex3: CardView = itemView.findViewById(R.id.card_item_market_us_index3)
    val tvName1: TextView = itemView.findViewById(R.id.tv_item_market_us_index_name1)
    val tvPrice1: TextView = itemView.findViewById(R.id.tv_item_market_us_index_price1)
    val tvChange1: TextView = itemView.findViewById(R.id.tv_item_market_us_index_change1)
    val tvName2: TextView = itemView.findViewById(R.id.tv_item_market_us_index_name2)
    val tvPrice2: TextView = itemView.findViewById(R.id.tv_item_market_us_index_price2)
    val tvChange2: TextView = itemView.findViewById(R.id.tv_item_market_us_index_change2)
    val tvName3: TextView = itemView.findViewById(R.id.tv_item_market_us_index_name3)
    val tvPrice3: TextView = itemView.findViewById(R.id.tv_item_market_us_index_price3)
    val tvChange3: TextView = itemView.findViewById(R.id.tv_item_market_us_index_change3)
    /**
     * These charts are filled through setDatas with the price points and shared point count from
     * the binder.
     */
    val line1: SimpleKLine = itemView.findViewById(R.id.line_item_market_us_index1)
    val line2: SimpleKLine = itemView.findViewById(R.id.line_item_market_us_index2)
    val line3: SimpleKLine = itemView.findViewById(R.id.line_item_market_us_index3)
}
