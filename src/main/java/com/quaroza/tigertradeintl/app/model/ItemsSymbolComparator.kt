/*
 * Orders Holding objects by symbol, ascending, through compareValues, which ranks a null value
 * before any non-null one.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.Holding

internal class ItemsSymbolComparator : Comparator<Holding> {

    override fun compare(o: Holding, o1: Holding): Int {
        return compareValues(o.symbol, o1.symbol)
    }
}
