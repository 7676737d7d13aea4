/*
 * Sorts Holding items by unrealPnl, largest first, with any null last; any non-Holding argument
 * throws ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingUSUnrealPnlDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Holding).unrealPnl, (a as Holding).unrealPnl)
}
