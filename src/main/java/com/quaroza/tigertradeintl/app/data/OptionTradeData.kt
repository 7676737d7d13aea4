/*
 * Immutable record of a single trade's time, price and volume.
 */
package com.quaroza.tigertradeintl.app.data

data class OptionTradeData(
    val time: Long,
    val price: Double,
    val volume: Long
)
