/*
 * Deserialized watchlist reply holding a status code, market, server time, group name and its
 * items.
 */
package com.quaroza.tigertradeintl.http.data.response

data class WatchlistResponse(
    val ret: Int,
    val market: String,
    val serverTime: Long,
    val group: String,
    val items: List<WatchlistItem>
)
