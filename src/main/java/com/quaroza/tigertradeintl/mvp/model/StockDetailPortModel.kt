/*
 * Wraps remote quote, watchlist, portal, push, news and IPO requests as RxJava Observables for the
 * stock detail view. Nearly every method follows one chain: the request is subscribed on the io
 * scheduler, passed through handleGlobalError tagged with this class's name, unwrapped from its
 * response body in map, and then delivered on the ui scheduler. The methods share no mutable state
 * and need no call order; each call builds its own independent Observable. getCYQ is the one
 * method that reaches its services through MyApplication.appComponent and orders its operators
 * differently.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.GetIpoSubscriptionResponse
import com.quaroza.tigertradeintl.http.data.response.GetOpenIpoResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPortContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

/**
 * Injected with an empty constructor; the serviceManager and schedulers used below are not
 * declared in this class.
 */
class StockDetailPortModel @Inject constructor() : BaseModel(), StockDetailPortContract.Model {


    /**
     * Emits exactly one StockDetail built from the first returned item and the server time, or
     * ends in onError.
     */
    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService
                .getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty items list is turned into a ServerException with code 2000, so
                    // subscribers see onError rather than onNext. For example, a list of one item
                    // maps normally, while an empty list stops the chain here.
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    // Only the first item is used, even if the server returns several for the
                    // single requested symbol.
                    StockDetail.fromStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike getStockDetail, an empty result is not an error here.
     */
    override fun getStockDesc(symbol: String): Observable<String> {
        return serviceManager.quoteService
                .getStockDesc(BaseItems(Collections.singletonList(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty items list yields an empty string, so subscribers must treat "" as
                    // having no description.
                    if (it.body()!!.items.isEmpty()) {
                        ""
                    } else {
                        it.body()!!.items.first()
                    }
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Sends the whole list in one request and passes the server's message response through
     * unchanged.
     */
    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService
                .addWatchlist(BaseItems(list))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Mirrors addWatchlist but calls the remove endpoint. The result is still only the raw message
     * body, so success must be read from it.
     */
    override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService
                .removeWatchlist(BaseItems(list))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Returns the untyped JsonObject body, so field names and types are not checked here and
     * callers must read them themselves.
     */
    override fun getAccountBindState(): Observable<JsonObject> {
        return serviceManager.portalService
                .getAccountBindState()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Takes no arguments and fetches every watchlist group with its symbols in one call.
     */
    override fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>> {
        return serviceManager.watchlistService.getGroupSymbols()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Both market and symbol are passed straight to the push service without any checks.
     */
    override fun getAlertDetail(market: String, symbol: String): Observable<AlertSymbolResponse> {
        return serviceManager.pushService.getSymbolAlert(market, symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The second argument is fixed at 1, so every call sends the same value whatever the caller
     * needs.
     */
    override fun getNewsList(symbol: String): Observable<NewsListResponse> {
        return serviceManager.newsService.getNewsList(symbol, 1)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Uses the same fixed 1 as getNewsList but calls the important-notice endpoint.
     */
    override fun getImportantNoticeList(symbol: String): Observable<NoticeListResponse> {
        return serviceManager.newsService.getImportantNoticeList(symbol, 1)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Passes null for the middle argument and a fixed 1 for the last.
     */
    override fun getNoticeList(symbol: String): Observable<NoticeListResponse> {
        return serviceManager.newsService.getNoticeList(symbol, null, 1)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Unwraps one level further than most methods and emits the body's data field, not the body
     * itself.
     */
    override fun getPublicityEarnings(symbol: String): Observable<FinancialsResponse> {
        return serviceManager.quoteService.getPublicityEarnings(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!.data
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Applies the same empty-items rule as getStockDetail, with the same code 2000 and message.
     */
    override fun getProfile(symbol: String): Observable<StockProfile> {
        return serviceManager.quoteService.getProfile(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    // Only the first profile item is emitted.
                    it.body()!!.items.first()
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Reaches the services and schedulers through MyApplication.appComponent. Because observeOn
     * comes before compose and map here, the error handler and the map step run on the ui
     * scheduler, not on io.
     */
    override fun getCYQ(symbol: String): Observable<CYQResponse.Item> {
        return MyApplication.appComponent.serviceManager().quoteService.getCYQ(symbol)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.item }
    }

    /**
     * Emits the body's data field, as in getPublicityEarnings.
     */
    override fun getETFProfile(symbol: String): Observable<ETFProfileResponse> {
        return serviceManager.quoteService.getETFProfile(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!.data
                }
                .observeOn(schedulers.ui())
    }

    /**
     * page and size may be null and are forwarded as given.
     */
    override fun getMarketIndex(pck: String, symbol: String, page: Int?, size: Int?, order: String)
            : Observable<MarketIndexResponse> {
        // Every literal dot is removed from symbol before pck is prefixed. For example, pck "p"
        // with symbol "X.Y" gives "pXY", and with symbol "XY" also gives "pXY", so the two map to
        // the same request.
        val type = "${pck}${symbol.replace(".", "")}"
        return serviceManager.quoteService.getMarketIndex(type, page, size, order)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The method name is shorter than the service call it makes, getFundamentalValSummary. Only
     * the body's data field is emitted.
     */
    override fun getFundValSummary(symbol: String): Observable<FundamentalValSummaryResponse> {
        return serviceManager.quoteService.getFundamentalValSummary(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!.data
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Passes the whole holdings response body through without unwrapping it.
     */
    override fun getETFConstituentHolding(symbol: String): Observable<ETFConstituentHoldingResponse> {
        return serviceManager.quoteService.getETFConstituentHolding(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Passes the whole change response body through, as in getETFConstituentHolding.
     */
    override fun getETFConstituentChange(symbol: String): Observable<ETFConstituentChgResponse> {
        return serviceManager.quoteService.getETFConstituentChange(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Calls the open-IPO endpoint of the obService.
     */
    override fun getOpenIpo(symbol: String): Observable<GetOpenIpoResponse> {
        return serviceManager.obService.getOpenIpo(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Calls a separate endpoint for the same symbol lookup as getOpenIpo, with an identical
     * response type. The caller decides which of the two endpoints applies.
     */
    override fun getOpenIpoForNotOpenAccount(symbol: String): Observable<GetOpenIpoResponse> {
        return serviceManager.obService.getOpenIpoForNotOpenAccount(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The method is named ById in the singular but calls getIpoSubscriptionsById in the plural,
     * and it forwards subscriptionId unchanged.
     */
    override fun getIpoSubscriptionById(subscriptionId: String): Observable<GetIpoSubscriptionResponse> {
        return serviceManager.obService.getIpoSubscriptionsById(subscriptionId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A missing body makes !! throw a NullPointerException, so it ends as onError.
                    it.body()!!

                }
                .observeOn(schedulers.ui())
    }


}
