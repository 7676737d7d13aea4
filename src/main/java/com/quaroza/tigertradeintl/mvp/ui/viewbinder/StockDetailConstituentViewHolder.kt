/*
 * Holds the four text views of a constituent row. They are looked up once when the holder is
 * built, so each bind by the constituent binder only has to set their text and color.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailConstituentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_stock_detail_market_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_stock_detail_market_name)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_stock_detail_market_price)
    val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_item_stock_detail_market_change_ratio)
}
