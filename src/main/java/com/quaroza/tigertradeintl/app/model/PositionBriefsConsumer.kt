/*
 * Applies the results of a position-brief load to WatchlistModel. Option holdings and their briefs
 * are written first, then watchlist stocks, and each entry gets a running index. It reads two Ref
 * holders, which must already be filled when it runs. It then marks the cache dirty, sends a
 * WATCHLIST_LIST_DATA event and clears the loading flags.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class PositionBriefsConsumer(
    val optionHoldings: Ref.ObjectRef<List<Holding>?>,
    val watchListItems: Ref.ObjectRef<BaseItemsResponse<WatchlistItem>?>
) : Consumer<List<OptionBrief>> {
    override fun accept(optionBriefs: List<OptionBrief>) {
        // The map is emptied on each call, so the updates below start from an empty positionMap.
        WatchlistModel.positionMap.clear()

        // option holdings come first
        optionHoldings.element?.forEachIndexed { index, position ->
            WatchlistModel.updateHoldingQuote(StockMarket.fromHolding(index, position))
        }
        // updateBriefs
        optionBriefs.forEach { optionBrief -> WatchlistModel.updateHoldingOptionQuote(optionBrief) }

        // This is the offset for stock indexes: with 2 option holdings, 3 watchlist items get
        // indexes 2, 3 and 4; a null holdings list gives an offset of 0.
        val criterion = optionHoldings.element?.size ?: 0
        // stocks, indexed after the option holdings
        watchListItems.element?.items?.forEachIndexed { index, watchlistItem ->
            WatchlistModel.updateHoldingQuote(StockMarket.fromWatchlistItem(index + criterion, watchlistItem))
        }
        // cache
        WatchlistModel.cacheDirty()
        // update list data
        WatchlistModel.sendEvent("WATCHLIST_LIST_DATA", true, true)
        // loading over
        WatchlistModel.isLoadingPositionBriefs = false
        // Cleared only on success; the error handler resets isLoadingPositionBriefs but leaves this
        // flag set.
        WatchlistModel.firstLoadPosition = false
    }
}
