/*
 * Backs a theme-invest detail screen: it loads the ETF topic for a symbol, reads the watchlist
 * groups, and adds or removes symbol groups from the watchlist. All four methods share one shape:
 * the request runs on the io scheduler, goes through the shared error transformer, has its body
 * unwrapped, and is delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestDetailContract

import io.reactivex.Observable

import javax.inject.Inject

class ThemeInvestDetailModel @Inject constructor() : BaseModel(), ThemeInvestDetailContract.Model {

    override fun getETFTopic(symbol: String): Observable<ETFTopicResponse> = serviceManager.quoteService
            .getETFTopic(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // Only the data field of the body is returned, so any other fields of the response
                // are dropped here.
                it.body()!!.data
            }
            .observeOn(schedulers.ui())


    /**
     * The list is wrapped in BaseItems as the request body. An empty list is sent as it is,
     * because nothing here checks it.
     */
    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> = serviceManager.watchlistService
            .addWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    /**
     * Mirrors addWatchlist: the same kind of list is wrapped in BaseItems and sent for removal.
     */
    override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> = serviceManager.watchlistService
            .removeWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    /**
     * The whole items wrapper is returned, leaving the caller to walk the groups.
     */
    override fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>> = serviceManager.watchlistService
            .getGroupSymbols()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
}
