/*
 * Orders Holding items by symbol, ascending through compareValues, with null symbols first; null
 * or non-Holding arguments fail the cast.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding
import java.util.Comparator

//symbol_up
class HoldingUSSymbolAscendingComparator<T>  : Comparator<T> {
  override fun compare(a: T?, b: T?): Int = compareValues((a as Holding).symbol, (b as Holding).symbol)
}
