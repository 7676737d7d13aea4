/*
 * Holds one dividend history entry as immutable values; the class adds no logic or validation.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PortfolioDividendHistory(
    val amount: Double,
    val fxRate: Double,
    val symbol: String,
    val secType: String,
    val description: String,
    val date: String,
    val currency: String,
    val name: String,
    val timestamp: Long
)
