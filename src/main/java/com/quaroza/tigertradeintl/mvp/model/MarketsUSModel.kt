/*
 * Supplies the US market page with market data paired with the user's watchlist symbols, and with
 * open and listed IPO lists. Every call is an Observable that subscribes on the io scheduler,
 * passes through handleGlobalError, unwraps the body with body()!! and delivers on the ui
 * scheduler. getMarket chains two requests: the watchlist first, then the market request.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.GetListedIposResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIposResponse
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsUSContract
import io.reactivex.Observable
import javax.inject.Inject

class MarketsUSModel @Inject constructor() : BaseModel(), MarketsUSContract.Model {
    /**
     * The setting is read once, when getMarket is called, so a later change only affects
     * Observables created after it; with no stored value, filterLeverage is true.
     */
    override fun getMarket(): Observable<Pair<List<String>, MarketResponse>> {
        // Leveraged ETFs are filtered out unless the user chose to include them
        val filterLeverage = !DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false)
        // The market request starts only after the watchlist emits, and its body is paired with
        // that symbol list; a watchlist error skips the market request entirely.
        return getWatchlistSymbols()
                .flatMap { items ->
                    serviceManager.quoteService.getMarket(filterLeverage = filterLeverage)
                            .subscribeOn(schedulers.io())
                            .compose(handleGlobalError(javaClass.name))
                            .map { resp -> Pair(items, resp.body()!!) }
                            .observeOn(schedulers.ui())
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Each IPO method makes one obService call and unwraps its body; the caller chooses between
     * the plain and ForNotOpenAccount variants.
     */
    override fun getOpenIpos(): Observable<GetOpenIposResponse> {
        return serviceManager.obService.getOpenIpos()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getOpenIposForNotOpenAccount(): Observable<GetOpenIposResponse> {
        return serviceManager.obService.getOpenIposForNotOpenAccount()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getListIpos(): Observable<GetListedIposResponse> {
        return serviceManager.obService.getListedIpos()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getListIposForNotOpenAccount(): Observable<GetListedIposResponse> {
        return serviceManager.obService.getListedIposForNotOpenAccount()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * 获取自选symbol
     * @return Observable<List<String>>
     */
    private fun getWatchlistSymbols(): Observable<List<String>> {
        // Each watchlist item is reduced to its symbol in the order the server returns; an empty
        // watchlist gives an empty list, and the market request still runs.
        return serviceManager.watchlistService.getWatchlist("0")
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.items.map { item -> item.symbol } }
                .observeOn(schedulers.ui())
    }


}
