/*
 * Carries one profit-and-loss group: its type, name, item count and summed result.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PnlComponent(
    val type: String,
    val name: String,
    val count: Int,
    val totalPnl: Double
)
