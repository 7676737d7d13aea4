/*
 * Holds a market-indices reply whose entries work out display text for each index from its
 * previous close and latest price.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class USIndicesResponse(
    val ret: Int,
    val serverTime: Long,
    val market: String,
    val timeZone: String,
    val marketStatus: String,
    val tradingStatus: Int,
    val indices: List<Indice>?
) {
    data class Indice(
        val timestamp: Long,
        val market: String,
        val symbol: String,
        val name: String,
        val preClose: Double,
        val latestPrice: Double
    ) {
        /**
         * Change is latestPrice minus preClose; for example, a preClose of 100 and a latestPrice
         * of 101.5 give 1.5.
         */
        private val change get() = latestPrice - preClose
        /**
         * Decimal places are 3 for HK-market entries; otherwise 2 when latestPrice is at or above
         * 1 and 4 below it, so 0.5 outside HK gives 4.
         */
        val priceAccuracy
            get() = if (market == Region.HK.name) {
                3
            } else if (latestPrice >= 1) {
                2
            } else {
                4
            }
        /**
         * Uses priceAccuracy for both precision arguments.
         */
        val changeText get() = NumberUtil.formatPriceWithSign(change, priceAccuracy, priceAccuracy)
        val changeRatioText get() = NumberUtil.calcChangeRatioText(latestPrice, preClose)
    }
}
