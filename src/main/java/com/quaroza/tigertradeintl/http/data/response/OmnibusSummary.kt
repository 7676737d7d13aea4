/*
 * Holds a profit-and-loss amount, its percentage and an annualized return.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusSummary(
    val pnl: Double,
    val pnlPercentage: Double,
    val annualizedReturn: Double
)
