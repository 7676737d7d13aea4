/*
 * Wraps one InstantFundingPredict payload with a status and message, none of them nullable.
 */
package com.quaroza.tigertradeintl.http.data.response

data class InstantFundingPredictResponse(
    val status: String,
    val msg: String,
    val data: InstantFundingPredict
)
