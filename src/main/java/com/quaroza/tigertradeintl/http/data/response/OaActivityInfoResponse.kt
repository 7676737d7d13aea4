/*
 * Wraps OaActivityData together with an is_succ flag and error_msg text, all declared
 * non-nullable.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OaActivityInfoResponse(val is_succ: Boolean, val error_msg: String, val data: OaActivityData)
