/*
 * Fetches watchlist groups on the io scheduler and, on the ui scheduler, stores the item count as
 * groupSize and marks loading as done.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError

object WatchlistGroupModel {
    /**
     * Stays 1 until a load succeeds.
     */
    var groupSize: Int = 1
        private set
    var isLoadWatchlistGroup = false
        private set

    internal fun updateGroupSize(size: Int) {
        groupSize = size
    }
    fun loadWatchlistGroup() {
        MyApplication.appComponent
            .serviceManager()
            .watchlistService
            .getGroupSymbols()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // A null body throws here and ends in the empty error handler.
                it.body()!!.items
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                updateGroupSize(it.size)
                isLoadWatchlistGroup = true
            }, { })
    }
}
