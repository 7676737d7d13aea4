/*
 * Failure body for a token request; absent fields fall back to empty, zero or null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OathTradeTokenFailure(
    val error: String = "",
    val error_description: String = "",
    val error_code: Int = 0,
    val extra: OathTradeTokenExtra? = null
)
