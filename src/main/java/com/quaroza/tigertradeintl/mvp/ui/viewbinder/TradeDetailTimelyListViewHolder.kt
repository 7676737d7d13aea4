/*
 * Holds the time, price, volume and side-icon views of a tick row, each found once by id when the
 * holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeDetailTimelyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTime : TextView = itemView.findViewById(R.id.tv_list_item_trade_detail_timely_time)
    val tvPrice : TextView = itemView.findViewById(R.id.tv_list_item_trade_detail_timely_price)
    val tvVolume : TextView = itemView.findViewById(R.id.tv_list_item_trade_detail_timely_volume)
    /**
     * Its image is replaced on every bind according to the tick's type.
     */
    val ivSide : ImageView = itemView.findViewById(R.id.iv_list_item_trade_detail_timely_side)
}
