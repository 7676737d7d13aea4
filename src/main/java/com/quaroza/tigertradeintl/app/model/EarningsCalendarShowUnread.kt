/*
 * Reports unread as the negation of InfoCenterModel's read flag for this stock's symbol and type.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

class EarningsCalendarShowUnread(
    private val stockDetail: StockDetail,
    private val type: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return !InfoCenterModel.isItemRead(stockDetail.symbol, type)
    }
}
