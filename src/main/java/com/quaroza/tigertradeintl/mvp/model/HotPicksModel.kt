/*
 * Loads the hot-picks list together with the symbols already on a watchlist, emitted as one pair.
 * The watchlist call runs first; flatMap then issues the hot-picks request for each symbol list it
 * emits and pairs that list with the returned items, with results delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HotPicksContract
import io.reactivex.Observable
import javax.inject.Inject

class HotPicksModel @Inject constructor() : BaseModel(), HotPicksContract.Model {
    override fun getHotPicks(): Observable<Pair<List<String>, List<HotPicks>>> {
        return getWatchlistSymbols().flatMap { symbols ->
            serviceManager.quoteService.getHotPicks().subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { Pair(symbols, it.body()!!.items) }
                    .observeOn(schedulers.ui())
        }.observeOn(schedulers.ui())
    }


    /**
     * Requests the watchlist with argument "0" and keeps only each item's symbol; a null body
     * makes the !! throw, which turns into a stream error.
     */
    private fun getWatchlistSymbols(): Observable<List<String>> {
        return serviceManager.watchlistService.getWatchlist("0")
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.items.map { itm -> itm.symbol } }
                .observeOn(schedulers.ui())
    }
}
