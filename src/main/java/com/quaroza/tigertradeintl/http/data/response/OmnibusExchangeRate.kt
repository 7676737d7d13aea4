/*
 * Holds a response status, a message and a list of exchange-rate entries.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusExchangeRate(
    val status: String,
    val msg: String,
    val data: List<OmnibusExchangeRateData>
)
