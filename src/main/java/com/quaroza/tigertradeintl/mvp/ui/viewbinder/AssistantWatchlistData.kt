/*
 * Row data for one watchlist icon, with a mutable isChoose so taps can toggle it in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class AssistantWatchlistData(
        val symbol: String,
        val icon: Int,
        var isChoose: Boolean)
