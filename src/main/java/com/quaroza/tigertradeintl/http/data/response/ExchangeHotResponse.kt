/*
 * Holds one exchangeId together with its list of hots.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ExchangeHotResponse(
    val exchangeId: String,
    val hots: List<String>
)
