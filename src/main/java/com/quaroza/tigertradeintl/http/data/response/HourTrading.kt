/*
 * Holds one extended-hours quote (price, previous close, volume and time) and maps its session tag
 * to an icon.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R

data class HourTrading(
        val tag: String,
        val latestPrice: Double,
        val preClose: Double,
        val latestTime: String,
        val volume: Long,
        val timestamp: Long,
) {

    /**
     * Returns the pre-market icon for the tag 盘前 and the after-hours icon for 盘后. Any other tag,
     * including an empty one, gives 0.
     */
    fun getHourTradingDrawableRes(): Int {
        return when (tag) {
            "盘前" -> R.mipmap.ic_markets_pre
            "盘后" -> R.mipmap.ic_markets_after
            else -> 0
        }
    }
}
