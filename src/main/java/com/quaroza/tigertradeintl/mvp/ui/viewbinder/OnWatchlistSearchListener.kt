/*
 * Watchlist search callbacks keyed by symbol; starring also passes nameCN.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

interface OnWatchlistSearchListener {
    fun clickItem(symbol: String)
    fun clickStar(symbol: String, nameCN: String)
}
