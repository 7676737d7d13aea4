/*
 * Wraps the earnings history returned as research data.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Research(
    val earningsHistory: EarningsHistory
)
