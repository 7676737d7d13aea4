/*
 * Carries nested lists of option data plus a return code, server time and optional error text.
 */
package com.quaroza.tigertradeintl.http.data.response

data class DateOptionChainResponse(
    val ret: Int,
    val serverTime: Long,
    val data: List<List<OptionChainResponse.OptionData>>,
    val error_description: String?
)
