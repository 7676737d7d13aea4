/*
 * Pairs one order book ask/bid entry with whether it is on the buy side.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.widget.orderbook.OrderBookAskBidData

class LV2SelectPriceData(val orderBookAskBidData: OrderBookAskBidData, val isBuy: Boolean)
