/*
 * One point of a trend series: an amount paired with a numeric time value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundFlowTrendData(
    val amount: Double,
    val time: Long
)
