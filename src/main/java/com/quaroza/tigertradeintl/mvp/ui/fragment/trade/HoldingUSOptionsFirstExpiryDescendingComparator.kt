/*
 * Sorts Holding items by expiry, latest first, because the arguments are swapped; nulls go last,
 * and non-Holding arguments throw ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingUSOptionsFirstExpiryDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Holding).expiry, (a as Holding).expiry)
}
