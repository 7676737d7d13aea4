/*
 * Orders Symbol items by their symbol values through compareValues, where a null symbol sorts
 * before any non-null one.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.request.Symbol
import java.util.Comparator

class PortfolioSymbolComparatorB<T : Symbol> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1.symbol, o2.symbol)
    }
}
