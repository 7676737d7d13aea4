/*
 * Orders Holding items by market value, smallest first, with null values before all others; null
 * or non-Holding arguments fail the cast.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding
import java.util.Comparator

class HoldingUSMarketValueAscendingComparator<T>  : Comparator<T> {
  override fun compare(a: T?, b: T?): Int = compareValues((a as Holding).marketValue, (b as Holding).marketValue)
}
