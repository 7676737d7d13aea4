/*
 * Models a quote response whose price, volume, timestamp and ask/bid history may all be null,
 * while the nested history's companion turns prices, sizes and totals into display text through
 * NumberUtil.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class AskBidResponse(
    val ret: Int,
    val serverTime: Long,
    val price: Double?,
    val volume: Int?,
    val timestamp: Long?,
    val askBidHist: AskBidHist?
) {

    data class AskBidHist(
        var ask: List<List<Double>>?,
        var bid: List<List<Double>>?
    ) {

        companion object {
            fun formatPrice(price: Double): String = run {
                // Values below 1 get four fixed decimals and others two, so 0.5 uses 4 and 12.3
                // uses 2.
                val n = if (price < 1f) 4 else 2
                NumberUtil.formatNumber(price, n, n)
            }

            fun formatSize(size: Int): String = NumberUtil.integerToStringWithUnit(size.toLong())

            fun formatTotalValue(totalValue: Double): String = run {
                // Totals under 1 keep four fixed decimals rather than going through
                // doubleToStringWithUnit.
                if (totalValue < 1f) {
                    NumberUtil.formatNumber(totalValue, minDecimalCount = 4, maxDecimalCount = 4)
                } else {
                    NumberUtil.doubleToStringWithUnit(totalValue, false, false, true)
                }

            }

        }

    }

}
