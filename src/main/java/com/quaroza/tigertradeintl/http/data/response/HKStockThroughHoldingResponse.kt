/*
 * Holds a decoded response whose summary is a list of key strings, each with a whole-number value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HKStockThroughHoldingResponse(
    val ret: Int,
    val serverTime: Long,
    val summary: List<HKStockThroughHoldingSummary>,
) {
    data class HKStockThroughHoldingSummary(
        val value: Long,
        val key: String,
    )
}
