/*
 * Pairs a trade_password with a key, and both are non-null strings.
 */
package com.quaroza.tigertradeintl.http.data.request

data class FingerprintRequest (
    val trade_password: String,
    val key: String
)
