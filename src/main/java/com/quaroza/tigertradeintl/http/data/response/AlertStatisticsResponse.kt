/*
 * Alert counts from the server: an overall total plus a separate total for each market.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertStatisticsResponse(
    val totalCount: Int,
    val hkTotalCount: Int,
    val usTotalCount: Int,
    val cnTotalCount: Int,
    val futTotalCount: Int,
    val ukTotalCount: Int,
    val siTotalCount: Int
)
