/*
 * Holds one watchlist quote and derives display values from its latest price and previous close.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class WatchlistItem(
        val symbol: String,
        val nameCN: String?,
        val latestPrice: Double,
        val preClose: Double,
        val timestamp: Long,
        val halted: Int,
        val market: String,
        val secType: String,
        val delay: Int,
        val hourTrading: HourTrading?,
        val auction: Int?
) {
    val changeRatioText get() = NumberUtil.calcChangeRatioText(
            latestPrice, preClose
    )

    /**
     * Equal prices count as a rise, so an unchanged quote is treated like a gain.
     */
    val isRise get() = latestPrice >= preClose

    /**
     * Compares market with the Region constant's name, so it must match exactly, case included.
     */
    val isUs get() = market == Region.US.name

    val isHk get() = market == Region.HK.name
}
