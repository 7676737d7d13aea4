/*
 * Pairs a currency string with its cash balance, and neither field may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AssetByCurrency(
    val currency: String,
    val cashBalance: Double
)
