/*
 * Keeps the header's last-updated text, the arrow icon shown only when a sub page can be opened,
 * and the frame that receives the click, found once per inflated header.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StockDetailETFConstituentHoldingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.tv_header_etf_constituent_holding_last_updated)
    val iv: ImageView = itemView.findViewById(R.id.iv_header_etf_constituent_holding_arrow)
    val fl: FrameLayout = itemView.findViewById(R.id.fl_header_etf_constituent_holding)
}
