/*
 * Holds a dated netLiq value whose change fields default to 0.0 and currency to USD's name.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.data.Currency

data class AssetHistory(
    val change: Double = 0.0,
    val changeRatio: Double = 0.0,
    val currency: String = Currency.USD.name,
    val netLiq: Double,
    val date: Long
)
