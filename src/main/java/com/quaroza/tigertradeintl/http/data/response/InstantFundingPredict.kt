/*
 * Holds three Double amounts from an instant funding prediction, with no logic of its own.
 */
package com.quaroza.tigertradeintl.http.data.response

data class InstantFundingPredict(
    val amount: Double,
    val instantAmount: Double,
    val intransitAmount: Double
)
