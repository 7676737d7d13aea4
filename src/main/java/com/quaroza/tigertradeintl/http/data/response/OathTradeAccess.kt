/*
 * Carries a trade token with its type, expiry, status, uuid and binding flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OathTradeAccess(
    val status: Int,
    val uuid: Long,
    val trade_token: String,
    val expires_in: Int,
    val token_type: String,
    val is_binding: Boolean,
)
