/*
 * Wraps a single OaProcess payload with the is_succ success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ProcessResponse(
    val `data`: OaProcess,
    val is_succ: Boolean
 )
