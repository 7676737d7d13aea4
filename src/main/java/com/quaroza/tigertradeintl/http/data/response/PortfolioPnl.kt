/*
 * Holds one security's profit and loss summary together with its list of trades. Each nested trade
 * detail derives a display colour from whether its action is a buy.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.getMarketColor

data class PortfolioPnl(
    val stockId: String,
    val symbol: String,
    val nameCn: String,
    val secType: String,
    val market: String,
    val buyMarketValue: Double,
    val sellMarketValue: Double,
    val position: Int,
    val openTime: Long,
    val closeTime: Long,
    val holdingPeriod: Double,
    val realizedPnL: Double,
    val unrealizedPnL: Double,
    val trades: List<PnlDetail>
) {

    data class PnlDetail(
        val action: String,
        val quantity: Int,
        val avgPrice: Double,
        val commission: Double,
        val realizedPnL: Double,
        val startTime: Long,
        val endTime: Long
    ) {
        /**
         * This is recomputed on every read and not stored, so it is left out of equals, hashCode
         * and copy. The match is case-sensitive: only "BUY" passes true to getMarketColor, and
         * "buy", "SELL" or any other text passes false.
         */
        val actionColor: Int
            get() = getMarketColor("BUY" == action)
    }
}
