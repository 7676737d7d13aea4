/*
 * Wraps the in-transit totals together with the response's status and message strings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundsIntransitAmountResponse(
        val status: String,
        val msg: String,
        val data: FundsIntransitAmount)
