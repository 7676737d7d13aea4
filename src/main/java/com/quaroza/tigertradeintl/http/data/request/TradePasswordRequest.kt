/*
 * Request body carrying a trade password and verify token, with category defaulting to
 * Individual_US.
 */
package com.quaroza.tigertradeintl.http.data.request

data class TradePasswordRequest(
        val trade_password: String,
        val verify_token: String,
        val category: String = "Individual_US"
)
