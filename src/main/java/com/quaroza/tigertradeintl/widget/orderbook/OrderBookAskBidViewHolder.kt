/*
 * Holds the two percent views of one order-book row, looked up once per inflated item so every
 * later bind reuses them.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class OrderBookAskBidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val bidPercentView: AskBidPercentView = itemView.findViewById(R.id.vi_list_item_order_book_bid_percent)
    val askPercentView: AskBidPercentView = itemView.findViewById(R.id.vi_list_item_order_book_ask_percent)
}
