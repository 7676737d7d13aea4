/*
 * Sorts Holding items by symbol alone in natural order, with any null symbol first; any
 * non-Holding argument throws ClassCastException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

import kotlin.Comparator
import kotlin.comparisons.compareValues

class HoldingUSSymbolAscendingBeforeOptionsAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Holding).symbol, (b as Holding).symbol)
}
