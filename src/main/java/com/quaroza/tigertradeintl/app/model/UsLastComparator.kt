/*
 * Sorts US-market watchlist items after all others, treating items within each group as equal.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem

private class UsLastComparator : Comparator<WatchlistItem> {

    override fun compare(o: WatchlistItem, o1: WatchlistItem): Int {
        // For a US item against a non-US item, compareValues(2, 1) is positive.
        return compareValues(
            if (o.market == Region.US.name) 2 else 1,
            if (o1.market != Region.US.name) 1 else 2
        )
    }
}
