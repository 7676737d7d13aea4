/*
 * Wraps a single trade password value as a request object.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SetTradePasswordRequest(
    val trade_password: String
)
