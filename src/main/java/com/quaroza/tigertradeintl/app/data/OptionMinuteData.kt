/*
 * Immutable data point pairing a time with price, average price and volume.
 */
package com.quaroza.tigertradeintl.app.data

data class OptionMinuteData(
    val time: Long,
    val price: Double,
    val avgPrice: Double,
    val volume: Long
)
