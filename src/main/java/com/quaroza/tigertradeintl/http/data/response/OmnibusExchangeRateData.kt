/*
 * One conversion rate from a source currency to a target currency.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusExchangeRateData(
    val sourceCurrency: String,
    val targetCurrency: String,
    val rate: Double
)
