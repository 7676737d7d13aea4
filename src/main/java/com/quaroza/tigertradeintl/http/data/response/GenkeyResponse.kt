/*
 * Wraps one non-null GenkeyData payload with an is_succ boolean flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class GenkeyResponse(
    val is_succ: Boolean,
    val data: GenkeyData
)
