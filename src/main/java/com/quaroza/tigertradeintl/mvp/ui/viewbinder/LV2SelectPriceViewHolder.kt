/*
 * Caches the price text and ask/bid percent views of an order book select-price row, looking them
 * up once when the holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.orderbook.AskBidPercentView

class LV2SelectPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val price: TextView
    val askBidPercentView: AskBidPercentView

    /**
     * The inflated row layout must contain both of these ids.
     */
    init {
        price = itemView.findViewById(R.id.tv_list_item_order_book_select_price_price)
        askBidPercentView = itemView.findViewById(R.id.vi_list_item_order_book_ask_bid_percent_view)
    }

}
