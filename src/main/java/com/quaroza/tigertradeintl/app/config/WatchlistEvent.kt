/*
 * Reports a watchlist event's name, whether it succeeded, and whether it was a manual refresh.
 */
package com.quaroza.tigertradeintl.app.config

data class WatchlistEvent(val event: String, val success: Boolean, val manualRefresh: Boolean)
