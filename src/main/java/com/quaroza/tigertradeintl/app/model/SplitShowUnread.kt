package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

/**
 * The unread marker shows until setItemRead stores this symbol and type.
 */
internal class SplitShowUnread(
    private val stockDetail: StockDetail,
    private val type: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        return !InfoCenterModel.isItemRead(stockDetail.symbol, type)
    }
}
