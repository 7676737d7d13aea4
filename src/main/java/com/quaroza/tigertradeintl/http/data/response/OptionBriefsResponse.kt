/*
 * Response model wrapping a return code, server timestamp and a list of option quotes.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OptionBriefsResponse(
    val ret: Int,
    val serverTime: Long,
    val items: List<OptionBrief>,
    val h: String
)
