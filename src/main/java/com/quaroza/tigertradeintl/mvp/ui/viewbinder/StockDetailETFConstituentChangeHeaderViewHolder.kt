/*
 * Holds the header's last-updated text, the arrow shown only when a sub page exists, and the frame
 * that takes the tap, all found once when the holder is built.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailETFConstituentChangeHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tv: TextView = itemView.findViewById(R.id.tv_header_etf_constituent_change_last_updated)
    val iv: ImageView = itemView.findViewById(R.id.iv_header_etf_constituent_change_arrow)
    val fl: FrameLayout = itemView.findViewById(R.id.fl_header_etf_constituent_change)
}
