/*
 * Loads the HK market data together with the user's watchlist symbols. getHKMarket first fetches
 * the watchlist, then requests the market data and emits both as one Pair on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKContract
import io.reactivex.Observable
import javax.inject.Inject

class MarketsHKModel @Inject constructor() : BaseModel(), MarketsHKContract.Model {

    override fun getHKMarket(): Observable<Pair<List<String>, HKMarketResponse>> {
        return getWatchlistSymbols()
                .flatMap {
                    serviceManager.quoteService.getHKMarket()
                            .subscribeOn(schedulers.io())
                            .compose(handleGlobalError(javaClass.name))
                            .map { resp -> Pair(it, resp.body()!!) }
                            .observeOn(schedulers.ui())
                }
                .observeOn(schedulers.ui())
    }

    /**
     * 获取自选symbol
     * @return Observable<List<String>>
     */
    private fun getWatchlistSymbols(): Observable<List<String>> {
        return serviceManager.watchlistService.getWatchlist("0")
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.items.map { item -> item.symbol } }
                .observeOn(schedulers.ui())
    }
}
