/*
 * Pairs a profit-and-loss ratio with a Long date; only the ratio is mutable.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PnlRatio(
    var pnlRatio: Double,
    val date: Long
)
