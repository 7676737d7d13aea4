/*
 * Reacts to any Throwable by sending WATCHLIST_LIST_DATA with false as its second argument and
 * clearing isLoadingPositionBriefs.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

internal object PositionBriefsErrorHandler: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        WatchlistModel.sendEvent("WATCHLIST_LIST_DATA", false, true)
        WatchlistModel.isLoadingPositionBriefs = false
    }
}
