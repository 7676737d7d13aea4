/*
 * Holds one boolean field, is_succ, deserialized from a response body.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FingerprintResponse (
    val is_succ: Boolean
)
