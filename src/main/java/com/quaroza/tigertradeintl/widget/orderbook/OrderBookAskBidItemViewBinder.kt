/*
 * Binds one order-book row to a list item holding two percent views, one for the bid and one for
 * the ask. For each side it sets visibility, formatted price and size text, alignment flags and
 * the bar fraction. It then marks that side's animation as done on the data object, so later
 * rebinds of the same row skip the transition. Taps pass the displayed price back through the
 * row's listener.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse

import me.drakeet.multitype.ItemViewBinder

class OrderBookAskBidItemViewBinder : ItemViewBinder<OrderBookAskBidData, OrderBookAskBidViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderBookAskBidViewHolder {
        val view = inflater.inflate(R.layout.list_item_order_book_ask_bid, parent, false)
        return OrderBookAskBidViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: OrderBookAskBidViewHolder, data: OrderBookAskBidData) {
        data.apply {
            viewHolder.bidPercentView.apply {
                // INVISIBLE rather than GONE keeps an empty side occupying its space in the
                // layout.
                visibility = if (bidSize == null) View.INVISIBLE else View.VISIBLE
                val priceTxt = bidPrice?.let {
                    AskBidResponse.AskBidHist.formatPrice(it)
                } ?: ""
                isBid = true
                drawPriceAtRight = true
                drawPercentAtRight = true
                // The animate argument is true only on the first bind of this data object, because
                // the flag is set just below. A recycled view showing the same row again gets
                // false.
                setPercent(bidAnimFromPercent, bidAnimToPercent, !bidHasPerformedAnim, data)
                val sizeTxt = bidSize?.let {
                    AskBidResponse.AskBidHist.formatSize(it)
                } ?: ""
                size = sizeTxt
                price = priceTxt
                bidHasPerformedAnim = true
                if (priceChooseListener != null) {
                    setOnClickListener {
                        if (bidPrice != null)
                            // The value passed is parsed back from the formatted price text, so
                            // the listener receives the price as displayed rather than the raw
                            // Double.
                            priceChooseListener?.invoke(NumberUtil.parseDouble(priceTxt))
                    }
                } else {
                    // Clearing is needed because views are recycled; otherwise this holder would
                    // keep a click listener from an earlier row.
                    setOnClickListener(null)
                }
            }
            viewHolder.askPercentView.apply {
                visibility = if (askSize == null) View.INVISIBLE else View.VISIBLE
                val priceTxt = askPrice?.let {
                    AskBidResponse.AskBidHist.formatPrice(it)
                } ?: ""
                // The ask side uses the opposite flags, so price and percent are not drawn at the
                // right.
                isBid = false
                drawPriceAtRight = false
                drawPercentAtRight = false
                setPercent(askAnimFromPercent, askAnimToPercent, !askHasPerformedAnim, data)
                val sizeTxt = askSize?.let {
                    AskBidResponse.AskBidHist.formatSize(it)
                } ?: ""
                size = sizeTxt
                price = priceTxt
                askHasPerformedAnim = true
                if (priceChooseListener != null) {
                    setOnClickListener {
                        if (askPrice != null)
                            priceChooseListener?.invoke(NumberUtil.parseDouble(priceTxt))
                    }
                } else {
                    setOnClickListener(null)
                }
            }
        }
    }
}
