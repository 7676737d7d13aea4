/*
 * Holds a decoded response whose items each pair a holding ratio and share volume with a date
 * string.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HKStockThroughHoldingRatioResponse(
    val ret: Int,
    val serverTime: Long,
    val items: List<HKStockThroughHoldingRatioItem>,
) {
    data class HKStockThroughHoldingRatioItem(
        val rate: Double,//持股比例
        val volume: Long,//持股数量
        val date: String,//	日期
    )
}
