/*
 * Pairs the reply's success flag with the returned contact payload.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AddTrustedContactResponse(
    val data: Contact,
    val is_succ: Boolean
)
