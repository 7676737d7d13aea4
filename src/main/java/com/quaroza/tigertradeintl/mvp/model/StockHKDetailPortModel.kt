/*
 * Fetches the data behind a Hong Kong stock detail screen: quote detail, profile, financials,
 * institutional holdings, market inflow and index valuation, news, notices, watchlist edits, price
 * alerts and account binding state. Every method follows one path: it calls a service from
 * serviceManager, subscribes on the io scheduler, passes the result through handleGlobalError
 * tagged with this class's name, unwraps the response body in map, and delivers on the ui
 * scheduler. The class declares no fields of its own, so calls are independent and may run in any
 * order. Each returned Observable sends its request only once subscribed.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockHKDetailPortContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

/**
 * Built by injection with an empty constructor; serviceManager and schedulers are inherited from
 * BaseModel.
 */
class StockHKDetailPortModel @Inject constructor() : BaseModel(), StockHKDetailPortContract.Model {

    /**
     * Wraps the one symbol in a single-element list because the endpoint takes a BaseItems list.
     * It then builds a StockDetail from the response's serverTime together with the first returned
     * item.
     */
    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService.getHkStockDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // Only a non-null, empty items list raises ServerException with code 2000. If
                    // the body or items is null, the safe-call chain yields null, the comparison
                    // with true fails, and the !! on the next line throws a NullPointerException
                    // instead.
                    if (it?.body()?.items?.isEmpty() == true) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    // Only the first returned item is converted; any further items are dropped.
                    StockDetail.fromHKStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                }
                .observeOn(schedulers.ui())
    }

    /**
     * All given symbol groups go out in one request, and the server's message response is returned
     * unchanged.
     */
    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService.addWatchlist(BaseItems(list)).subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    /**
     * Mirrors addWatchlist with the same body unwrapping and threading, but calls the remove
     * endpoint.
     */
    override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService.removeWatchlist(BaseItems(list)).subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    /**
     * Market and symbol are sent as separate arguments to the push service rather than as one
     * combined key.
     */
    override fun getAlertDetail(market: String, symbol: String): Observable<AlertSymbolResponse> {
        return serviceManager.pushService.getSymbolAlert(market, symbol).subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    override fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>> {
        return serviceManager.watchlistService.getGroupSymbols().subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    override fun getNoticeList(symbol: String): Observable<NoticeListResponse> {
        // The last two request arguments are fixed here, so callers can vary only the symbol.
        return serviceManager.newsService.getNoticeList(symbol, null, 1).subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    /**
     * The market argument is fixed to "HK", and the observable emits the body's data field rather
     * than the whole body.
     */
    override fun getPublicityEarnings(symbol: String): Observable<FinancialsResponse> {
        return serviceManager.quoteService.getPublicityEarnings(symbol, "HK").subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }

    override fun getProfile(symbol: String): Observable<StockProfile> {
        return serviceManager.quoteService.getHKProfile(symbol).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map {
                    // Uses the same empty-list check and error code 2000 as getStockDetail; only
                    // the first profile item is emitted.
                    if (it?.body()?.items?.isEmpty() == true) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    it.body()!!.items.first()
                }
                .observeOn(schedulers.ui())
    }

    override fun getHKOrganizationHolding(symbol: String): Observable<HKOrganizationHolding> {
        // Emits the body's single item field, not the wrapper response.
        return serviceManager.quoteService.getHKOrganizationHolding(symbol).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.item }
                .observeOn(schedulers.ui())
    }

    override fun getHKOrganizationPositionChange(symbol: String, period: String): Observable<HKOrganizationPositionChangeResponse> {
        // period is passed as a named argument after the positional symbol, so any service
        // parameters between them must have default values.
        return serviceManager.quoteService.getHKOrganizationPositionChange(symbol, period = period).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKOrganizationRatio(symbol: String): Observable<HKOrganizationHoldingRatioResponse> {
        return serviceManager.quoteService.getStockHKOrganizationRatio(symbol).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKMarketWideInflow(period: String, id: String): Observable<HKMarketWideInflowResponse> {
        return serviceManager.quoteService.getHKMarketWideInflow(period, id).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKMarketIndexPeRate(symbol: String): Observable<HKMarketIndexPerateResponse> {
        return serviceManager.quoteService.getHKMarketIndexPeRate(symbol).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getNewsList(symbol: String): Observable<NewsListResponse> {
        return serviceManager.newsService.getNewsList(symbol, 1).subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    /**
     * Emits the untyped JsonObject body as is; callers must read its fields themselves.
     */
    override fun getAccountBindState(): Observable<JsonObject> {
        return serviceManager.portalService.getAccountBindState().subscribeOn(schedulers.io()).compose(
                handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }
}
