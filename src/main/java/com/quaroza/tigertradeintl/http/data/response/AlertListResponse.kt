/*
 * Response envelope for an alert list page; data is nullable and may be absent.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertListResponse(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val data: AlertListItem?
)
