/*
 * Response envelope for one symbol's alerts; data is nullable and may be absent.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertSymbolResponse(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val data: AlertSymbolItem?
)
