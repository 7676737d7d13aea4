/*
 * Combines the user's watchlist symbols and the most-active list into one Pair. Two filter flags
 * are read from DBUtil and the watchlist is fetched first. Then the most-active request runs with
 * those flags and its items are paired with the symbols. Both requests run on io and deliver on
 * ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MostActiveContract
import io.reactivex.Observable
import javax.inject.Inject

class MostActiveModel @Inject constructor()
    : BaseModel(), MostActiveContract.Model {

    override fun getMostActive(): Observable<Pair<List<String>, List<HotPicks>>> {

        // Both flags default to true when unset, and they are read once per call.
        val isLessThanOnePrice = DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_PRICE_GREATER_THAN_ONE_USD", true)
        val isLessThanOneHundredBillionMktCap = DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_MC_GREATER_THAN_ONE_BILLION_USD", true)

        // flatMap holds the quote request until the watchlist emits, so a failed watchlist request
        // means no quote request is made.
        return getWatchlistSymbols().flatMap {
            serviceManager.quoteService.getMostActive(isLessThanOnePrice, isLessThanOneHundredBillionMktCap)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { rst -> Pair(it, rst.body()!!.items)}
                .observeOn(schedulers.ui())
        }
        .observeOn(schedulers.ui())

    }

    /**
     * 获取自选股
     */
    private fun getWatchlistSymbols(): Observable<List<String>> {
        return  serviceManager.watchlistService.getWatchlist("0")
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { rst -> rst.body()!!.items.map { it.symbol } }
            .observeOn(schedulers.ui())
    }

}
