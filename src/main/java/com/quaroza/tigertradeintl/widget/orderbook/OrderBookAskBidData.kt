/*
 * Turns an order-book snapshot into display rows, one per level index, pairing the ask and the bid
 * found at that index. Each level is a two-value entry of price then size. Sizes are summed per
 * side, so each row carries its share of that side's total as a target fraction. The previous
 * snapshot at the same index supplies the fraction to animate from. The binder reads these rows
 * and flips the performed-animation flags after drawing them.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import kotlin.math.max

/**
 * One order-book row. Either side stays null when that side has fewer levels or a malformed entry.
 * The animation fields are mutable because the binder marks them after use.
 */
data class OrderBookAskBidData(
        var bidSize: Int? = null
        , var bidPrice: Double? = null
        , var askSize: Int? = null
        , var askPrice: Double? = null
        , var priceChooseListener: ((price: Double) -> Unit)? = null
        /**
         * 卖档口已用动画的属性
         */
        , var askAnimFromPercent: Float = 0f
        , var askAnimToPercent: Float = 0f
        , var askHasPerformedAnim: Boolean = false
        /**
         * 买档口已用动画的属性
         */
        , var bidAnimFromPercent: Float = 0f
        , var bidAnimToPercent: Float = 0f
        , var bidHasPerformedAnim: Boolean = false
) {


    companion object {
        /**
         * Both snapshots are optional. With no new snapshot the list is empty, and with no old one
         * every starting fraction stays 0. The same listener goes into every row.
         */
        fun generateOrderBookAskBidDataListFromAskBidHist(oldAskBidHist: AskBidResponse.AskBidHist?, askBidHist: AskBidResponse.AskBidHist?, priceChooseListener: ((price: Double) -> Unit)?): MutableList<OrderBookAskBidData> {
            // Only entries with exactly two values count toward a total, and each size is
            // truncated to Int before summing, e.g. sizes 100.0 and 300.9 give 400.
            var totalAsk = 0
            askBidHist?.ask?.forEach {
                if (it.size == 2)
                    totalAsk += it[1].toInt()
            }
            var oldTotalAsk = 0
            oldAskBidHist?.ask?.forEach {
                if (it.size == 2)
                    oldTotalAsk += it[1].toInt()
            }


            var totalBid = 0
            askBidHist?.bid?.forEach {
                if (it.size == 2)
                    totalBid += it[1].toInt()
            }
            var oldTotalBid = 0
            oldAskBidHist?.bid?.forEach {
                if (it.size == 2)
                    oldTotalBid += it[1].toInt()
            }



            val orderBookAskBidDataList = mutableListOf<OrderBookAskBidData>()
            val orderBookAskBidDataListAskSize = askBidHist?.ask?.size ?: 0
            val orderBookAskBidDataListBidSize = askBidHist?.bid?.size ?: 0
            // Row count follows the longer side, so with 5 asks and 3 bids, rows 3 and 4 carry
            // only ask data and their bid fields stay null.
            val orderBookAskBidDataListCount = max(orderBookAskBidDataListAskSize, orderBookAskBidDataListBidSize)
            for (i in 0 until orderBookAskBidDataListCount) {
                val orderBookAskBidData = OrderBookAskBidData(priceChooseListener = priceChooseListener)
                orderBookAskBidDataList += orderBookAskBidData
                if (i < orderBookAskBidDataListAskSize) {
                    // Passing the index check implies the snapshot and its ask list are non-null,
                    // since otherwise the size above would be 0.
                    val ask = askBidHist!!.ask!![i]
                    if (ask != null && ask.size == 2) {
                        orderBookAskBidData.askPrice = ask[0]
                        orderBookAskBidData.askSize = ask[1].toInt()
                        // The target fraction is this level's share of the side total: sizes 100
                        // and 300 give 0.25 and 0.75. A zero total gives 0 rather than a division
                        // by zero.
                        orderBookAskBidData.askAnimToPercent = if (totalAsk != 0) orderBookAskBidData.askSize!! * 1f / totalAsk else 0f
                        orderBookAskBidData.askAnimFromPercent = 0f
                        if (oldAskBidHist != null) {
                            val oldAsk = oldAskBidHist.ask
                            if (oldAsk != null && oldAsk.size > i && oldAsk[i].size == 2)
                                // The start fraction divides the old size, as a Double, by the old
                                // Int total, so old sizes 200 and 200 give 0.5 each. A missing or
                                // malformed old entry leaves it at 0.
                                orderBookAskBidData.askAnimFromPercent = if (oldTotalAsk != 0) (oldAsk[i][1] / oldTotalAsk).toFloat() else 0f
                        }
                    }
                }
                // The bid side mirrors the ask computation using its own totals.
                if (i < orderBookAskBidDataListBidSize) {
                    val bid = askBidHist!!.bid!![i]
                    if (bid != null && bid.size == 2) {
                        orderBookAskBidData.bidPrice = bid[0]
                        orderBookAskBidData.bidSize = bid[1].toInt()
                        orderBookAskBidData.bidAnimToPercent = if (totalBid != 0) orderBookAskBidData.bidSize!! * 1f / totalBid else 0f
                        orderBookAskBidData.bidAnimFromPercent = 0f
                        if (oldAskBidHist != null) {
                            val oldBid = oldAskBidHist.bid
                            if (oldBid != null && oldBid.size > i && oldBid[i].size == 2)
                                orderBookAskBidData.bidAnimFromPercent = if (oldTotalBid != 0) (oldBid[i][1] / oldTotalBid).toFloat() else 0f
                        }
                    }
                }
            }
            return orderBookAskBidDataList

        }
    }
}
