package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

/**
 * Marks this symbol and type as read once the item is shown.
 */
internal class SplitOnShowAction(
    private val stockDetail: StockDetail,
    private val type: String
) : () -> Unit {

    override fun invoke() {
        InfoCenterModel.setItemRead(stockDetail.symbol, type, true)
    }
}
