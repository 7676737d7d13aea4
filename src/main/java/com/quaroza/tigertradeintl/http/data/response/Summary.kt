/*
 * Carries account summary figures as doubles, plus capability and currency as strings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Summary(
        val pnlRatio: Double,
        val pnl: Double,
        val netLiq: Double,
        val capability: String,
        val currency: String,
        val annualizedReturn: Double
)
