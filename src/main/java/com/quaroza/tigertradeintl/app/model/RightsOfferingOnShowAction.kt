/*
 * When shown, marks the item read, keyed by the stock's symbol and the given type. The symbol is
 * read from stockDetail at call time.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

internal class RightsOfferingOnShowAction(private val stockDetail: StockDetail, private val type: String)
    : () -> Unit {
    override fun invoke() {
        InfoCenterModel.setItemRead(stockDetail.symbol, type, true)
    }
}
