/*
 * One point of a trend series: time, price, average price and volume.
 */
package com.quaroza.tigertradeintl.http.data.response

data class TimeTrendHourTradingItem(
    val time: Long,
    val price: Double,
    val avgPrice: Double,
    val volume: Long
)
