/*
 * Holds a rights symbol, its underlying symbol and dealing date range.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Rights(
    val rightsSymbol: String,
    val symbol: String,
    val firstDealingDate:String,
    val lastDealingDate: String
)
