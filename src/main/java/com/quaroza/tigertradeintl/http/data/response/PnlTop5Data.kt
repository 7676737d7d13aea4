/*
 * Bundles grouped profit-and-loss totals with the best and worst performing stock lists.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PnlTop5Data(
    val pnlComponents: List<PnlComponent>,
    val profitTop: List<StockPnlData>,
    val lossTop: List<StockPnlData>
)
