/*
 * Sorts Holding items by symbol in reverse order, nulls last; casting any non-Holding argument
 * throws ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingHKSymbolDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Holding).symbol, (a as Holding).symbol)
}
