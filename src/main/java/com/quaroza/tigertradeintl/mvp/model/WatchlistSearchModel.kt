/*
 * Wraps watchlist and quote service calls as RxJava Observables for the watchlist search contract.
 * Each method takes a call from the inherited serviceManager and passes it through
 * handleGlobalError, tagged with this class's name. It then unwraps the response body, subscribes
 * on the io scheduler and delivers on the ui scheduler. Two methods read preference flags or
 * account state at call time, and nothing else is kept between calls.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import io.reactivex.Observable
import javax.inject.Inject

class WatchlistSearchModel @Inject constructor(): BaseModel(), WatchlistSearchContract.Model {
    /**
     * The body is unwrapped with !!, so a response with a null body throws inside map and reaches
     * the subscriber as an error rather than a value.
     */
    override fun getWatchlist(groupId: String): Observable<WatchlistResponse> {
        return serviceManager.watchlistService.getWatchlist(groupId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun suggest(prefix: String): Observable<BaseItemsResponse<SuggestItem>> {
        return serviceManager.watchlistService.suggest(prefix)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * The groups are wrapped in BaseItems so the request body carries them as an items collection.
     */
    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService.addWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * Both filters default to true when nothing is stored under their keys. They are read once
     * when this method is called, so a changed preference only affects Observables built
     * afterwards.
     */
    override fun getUnusualStocks(): Observable<List<HotPicks>> {
        val greaterThanOneUsd = DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_PRICE_GREATER_THAN_ONE_USD", true)
        val greaterThanOneBillionUsd = DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_MC_GREATER_THAN_ONE_BILLION_USD", true)
        return serviceManager.quoteService.getMostActive(greaterThanOneUsd, greaterThanOneBillionUsd)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items }
            .observeOn(schedulers.ui())
    }

    /**
     * Starting from a single dummy emission and using flatMap postpones the AuthModel checks until
     * subscription, so they run on the io scheduler with the account state current at that moment.
     */
    override fun getOpenIpos(): Observable<List<OpenIPO>> {
        return Observable.just(Any())
            .flatMap {
                // Accounts not yet opened and Marsco accounts use their own IPO endpoints; others get none
                when {
                    // The branches are tried in order, so an account that is not opened takes this
                    // endpoint even if isMarsco would also be true.
                    !AuthModel.isOpenAccount() -> serviceManager.obService.getOpenIposForNotOpenAccount()
                        .compose(handleGlobalError(javaClass.name))
                        .map { it.body()!!.data ?: listOf() }
                    AuthModel.isMarsco() -> serviceManager.obService.getOpenIpos()
                        .compose(handleGlobalError(javaClass.name))
                        .map { it.body()!!.data ?: listOf() }
                    else -> Observable.just(listOf())
                }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    /**
     * Only the first page of 20 entries is requested. Placing subscribeOn after compose and map
     * still moves the whole chain's subscription onto io, as in the other methods.
     */
    override fun getIpos90D(): Observable<List<MarketTodayIposResponse.Published.IpoItem>> {
        return serviceManager.quoteService.getTodayMarketIpos("ipos", pageSize = 20)
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!.published.items
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    override fun getHotPicks(): Observable<List<HotPicks>> {
        return serviceManager.quoteService.getHotPicks()
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    override fun getWeek52NewHigh(): Observable<List<MarketToday52WeekHighLowResponse.Week52Item>> {
        // Like getIpos90D, this requests a single page of 20 items.
        return serviceManager.quoteService.getTodayMarket52WeekHighLow("week52_new_high", pageSize = 20)
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!.items
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    override fun getIndustries(): Observable<List<JsonArray>> {
        // Each row is returned as a raw JsonArray and is not parsed here, so callers must know the
        // column layout.
        return serviceManager.quoteService.getHotBoard("industry")
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!.items
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    override fun getStocksBrief(symbols: List<String>): Observable<List<StockMarket>> {
        // Each symbol string is wrapped in Symbol and the list in BaseItems.
        return serviceManager.quoteService.getBriefAll(BaseItems(symbols.map { Symbol(it) }), false)
            .compose(handleGlobalError(javaClass.name))
            .map {
                // Unlike the other methods, a null body yields an empty list instead of an error.
                it.body()?.items ?: listOf()
            }
            .map { list ->
                list.map { StockMarket.fromWatchlistItem(0, it) }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }
}
