/*
 * Reports unread until InfoCenterModel has the stock's symbol and this type marked read.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

internal class ReverseSplitShowUnread(private val stockDetail: StockDetail, private val type: String)
    : () -> Boolean {
    override fun invoke(): Boolean = !InfoCenterModel.isItemRead(stockDetail.symbol, type)
}
