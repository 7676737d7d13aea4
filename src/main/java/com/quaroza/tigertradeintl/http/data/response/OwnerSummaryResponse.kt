/*
 * Bundles an owner summary with a return code, server time and message.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OwnerSummaryResponse(
    val ret: Int,
    val serverTime: Long,
    val msg: String,
    val data: OwnerSummary
)
