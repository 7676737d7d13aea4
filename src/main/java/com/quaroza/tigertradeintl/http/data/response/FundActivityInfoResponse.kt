/*
 * Wraps an OaActivityContent payload with a success flag and an error message, all declared
 * non-null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundActivityInfoResponse(
    val is_succ: Boolean,
    val error_msg: String,
    val data: OaActivityContent
)
