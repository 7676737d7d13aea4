/*
 * Request body whose appName and operatingSystem have fixed defaults; pin and content must be
 * supplied.
 */
package com.quaroza.tigertradeintl.http.data.request

data class AppDownloadInfoRequest(
    val appName: String = "TradeUP",
    val operatingSystem: String = "android",
    val pin: String,
    val content: String
)
