/*
 * Sorts Holding items by expiry, earliest first, with any null expiry first; any non-Holding
 * argument throws ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingUSOptionsLastExpiryAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Holding).expiry, (b as Holding).expiry)
}
