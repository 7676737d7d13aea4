/*
 * When invoked, marks the entry keyed by this stock's symbol and the given type as read in
 * InfoCenterModel.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

class DelistedOnShowAction(
    private val stockDetail: StockDetail,
    private val type: String
) : () -> Unit {
    override fun invoke() {
        InfoCenterModel.setItemRead(stockDetail.symbol, type, true)
    }
}
