/*
 * Implements OptionDetailContract.Model by wrapping the options, quote and watchlist services from
 * serviceManager into Observables. Every method builds a request, subscribes on the io scheduler,
 * passes the raw response stream through handleGlobalError tagged with this class name, unwraps
 * the body and delivers results on the ui scheduler. The class keeps no state of its own, so
 * methods can be called in any order, and each call makes a new request chain. A response with a
 * null body fails the stream with a NullPointerException from the !! unwrap.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class OptionDetailModel @Inject constructor() : BaseModel(), OptionDetailContract.Model {

    /**
     * The symbol goes both into the path argument and into the query map; expiry, strike and right
     * are forwarded unchanged and beginTime is fixed at -1.
     */
    override fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail> =
            serviceManager.optionsService.getOptionDetail(symbol, hashMapOf(Pair("symbol", symbol), Pair("expiry", expiry), Pair("strike", strike), Pair("right", right), Pair("beginTime", -1)))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())


    /**
     * Takes the same parameters and builds the same map as getOptionDetail, differing only in the
     * service endpoint it calls.
     */
    override fun getOptionBrief(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail> =
            serviceManager.optionsService.getOptionBrief(symbol, hashMapOf(Pair("symbol", symbol), Pair("expiry", expiry), Pair("strike", strike), Pair("right", right), Pair("beginTime", -1)))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())

    override fun getStockDetail(symbol: String): Observable<StockDetail> =
            serviceManager.quoteService.getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map {
                        // handleGlobalError is composed before this map, so the ServerException
                        // thrown here, like a NullPointerException from a null body, goes straight
                        // to the subscriber without passing through that transformer.
                        if (it.body()!!.items.isEmpty()) {
                            throw ServerException(2000, "body is empty", "body is empty")
                        }
                        // Only the first item is used, since the request carried a single symbol;
                        // the response's serverTime is handed to the converter along with it.
                        StockDetail.fromStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                    }
                    .observeOn(schedulers.ui())

    /**
     * Returns the data field of the body rather than the whole response wrapper.
     */
    override fun getCorporateActions(symbol: String): Observable<CorporateActions> =
            serviceManager.quoteService.getCorporateActions(symbol)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data }
                    .observeOn(schedulers.ui())

    /**
     * Unlike the detail and brief calls, this map also carries endTime, fixed at -1 like
     * beginTime.
     */
    override fun getOptionKLine(symbol: String, expiry: Long, strike: String, right: String)
            : Observable<CandleStickResponse> =
            serviceManager.optionsService.getOptionKLine(symbol, hashMapOf("symbol" to symbol, "expiry" to expiry, "strike" to strike, "right" to right, "beginTime" to -1, "endTime" to -1))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())

    /**
     * The list is sent as given inside BaseItems; nothing here checks for an empty list, so an
     * empty one still makes a request.
     */
    override fun addWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> =
            serviceManager.watchlistService.addWatchlist(BaseItems(list))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())

    /**
     * Mirrors addWatchlist with the same request shape but calls the remove endpoint.
     */
    override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> =
            serviceManager.watchlistService.removeWatchlist(BaseItems(list))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())

    /**
     * Keeps the BaseItemsResponse wrapper, so callers read the items list themselves.
     */
    override fun getGroupSymbols(): Observable<BaseItemsResponse<GroupSymbols>> =
            serviceManager.watchlistService.getGroupSymbols()
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())
}
