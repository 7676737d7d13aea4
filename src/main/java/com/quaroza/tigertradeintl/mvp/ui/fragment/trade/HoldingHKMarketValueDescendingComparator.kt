/*
 * Sorts Holding items by marketValue, largest first, with any null value last; any non-Holding
 * argument throws ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingHKMarketValueDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Holding).marketValue, (a as Holding).marketValue)
}
