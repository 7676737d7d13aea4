package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.Holding

/*
 * Orders of AssetHoldingFragment's holding list, as the OB holding page sorts: by symbol, by
 * expiry (options) or by market value or unrealised P&L. A symbol order breaks ties by expiry and
 * an expiry order by symbol, so options of one underlying stay in date order and stocks, whose
 * expiry is empty, fall back to symbol order.
 */

private val symbolAscending: Comparator<Holding> = compareBy<Holding>({ it.symbol }, { it.expiry })
private val symbolDescending: Comparator<Holding> = compareByDescending<Holding> { it.symbol }.thenBy { it.expiry }
private val expiryAscending: Comparator<Holding> = compareBy<Holding>({ it.expiry }, { it.symbol })
private val expiryDescending: Comparator<Holding> = compareByDescending<Holding> { it.expiry }.thenBy { it.symbol }
private val marketValueAscending: Comparator<Holding> = compareBy { it.marketValue }
private val marketValueDescending: Comparator<Holding> = compareByDescending { it.marketValue }
private val unrealPnlAscending: Comparator<Holding> = compareBy { it.unrealPnl }
private val unrealPnlDescending: Comparator<Holding> = compareByDescending { it.unrealPnl }

/** HK default order. */
class HoldingPriorityComparatorHKSymbolAscending : Comparator<Holding> by symbolAscending
class HoldingPriorityComparatorHKSymbolDescending : Comparator<Holding> by symbolDescending
class HoldingPriorityComparatorHKUnrealPnlAscending : Comparator<Holding> by unrealPnlAscending
class HoldingPriorityComparatorHKUnrealPnlDescending : Comparator<Holding> by unrealPnlDescending
class HoldingPriorityComparatorHKMarketValueAscending : Comparator<Holding> by marketValueAscending
class HoldingPriorityComparatorHKMarketValueDescending : Comparator<Holding> by marketValueDescending

/** US options, default order 0 with options ascending. */
class HoldingPriorityComparatorUSOptionsFirstExpiryAscending : Comparator<Holding> by expiryAscending
class HoldingPriorityComparatorUSSymbolAscendingAfterOptionsAscending : Comparator<Holding> by symbolAscending
/** US options, default order 0 with options descending. */
class HoldingPriorityComparatorUSOptionsFirstExpiryDescending : Comparator<Holding> by expiryDescending
class HoldingPriorityComparatorUSSymbolAscendingAfterOptionsDescending : Comparator<Holding> by symbolAscending
/** US default orders 3 and 2. */
class HoldingPriorityComparatorUSSymbolDescending : Comparator<Holding> by symbolDescending
class HoldingPriorityComparatorUSSymbolAscending : Comparator<Holding> by symbolAscending
/** US default order 1: sorts options by expiry and, through the tie-break, stocks by symbol. */
class HoldingPriorityComparatorUSOptionsLastExpiryAscending : Comparator<Holding> by expiryAscending
class HoldingPriorityComparatorUSOptionsLastExpiryDescending : Comparator<Holding> by expiryDescending
class HoldingPriorityComparatorUSMarketValueAscending : Comparator<Holding> by marketValueAscending
class HoldingPriorityComparatorUSMarketValueDescending : Comparator<Holding> by marketValueDescending
class HoldingPriorityComparatorUSUnrealPnlAscending : Comparator<Holding> by unrealPnlAscending
class HoldingPriorityComparatorUSUnrealPnlDescending : Comparator<Holding> by unrealPnlDescending
