/*
 * Holds the four views of one ETF constituent change row. They are looked up once when the holder
 * is built, so binding code can set them without repeated findViewById calls.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StockDetailETFConstituentChangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv1: TextView = itemView.findViewById(R.id.tv_stock_detail_port_etf_constituent_change_date)
    val tv2: TextView = itemView.findViewById(R.id.tv_stock_detail_port_etf_constituent_change_symbol)
    val tv3: TextView = itemView.findViewById(R.id.tv_stock_detail_port_etf_constituent_change_shares)
    val fl: FrameLayout = itemView.findViewById(R.id.fl_stock_detail_port_etf_constituent_change)
}
