/*
 * Pairs non-null access data with a success flag for signing.
 */
package com.quaroza.tigertradeintl.http.data.response

data class SignResponse(
    val data: AccessData,
    val is_succ: Boolean
)
