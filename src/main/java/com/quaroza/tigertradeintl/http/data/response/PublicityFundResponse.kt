/*
 * Wraps fund-flow data with a return code and server time.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PublicityFundResponse(
        val ret: Int,
        val serverTime: Long,
        val fund: PublicityFundData
)
