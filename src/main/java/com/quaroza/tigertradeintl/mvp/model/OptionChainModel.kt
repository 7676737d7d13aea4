/*
 * Wraps option and quote service calls as Observables. Every method sends one request on the io
 * scheduler and passes the response through handleGlobalError. It then unwraps the body with a
 * non-null assertion and delivers the result on the ui scheduler. A null body throws inside map,
 * so subscribers receive it as an error.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.DateOptionChainResponse
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class OptionChainModel @Inject constructor() : BaseModel(), OptionChainContract.Model {

    override fun getOptionChain(symbol: String): Observable<OptionChainResponse> {
        return serviceManager.optionsService.getOptionChain(symbol).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    override fun getDateOptionChain(symbol: String, expiry: Long): Observable<DateOptionChainResponse> {
        return serviceManager.optionsService.getDateOptionChain(symbol, expiry).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name)).map { it.body()!! }.observeOn(schedulers.ui())
    }

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        // The detail endpoint takes a list of symbols, so the single symbol is wrapped in a
        // one-element BaseItems request.
        val list = Collections.singletonList(Symbol(symbol))
        return serviceManager.quoteService.getDetail(BaseItems(list)).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name)).map {
                    // This check runs after handleGlobalError, so the ServerException with code
                    // 2000 goes straight to the subscriber as onError. Without the check, first()
                    // would fail with NoSuchElementException.
                    if (it.body()!!.items.isEmpty()) throw ServerException(2000, "body is empty", "body is empty")
                    // Only the first item is used, together with the response's serverTime.
                    StockDetail.fromStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                }.observeOn(schedulers.ui())
    }

    /**
     * The trailing onErrorReturn catches any error from the request or the unwrapping. Callers
     * therefore always get a value, 0.0123 on failure, and never an error.
     */
    override fun getRatesBonds(symbol: String, expiry: Long, strike: String, right: String): Observable<Double> {
        return serviceManager.optionsService.getOptionBrief(symbol, hashMapOf(
                "symbol" to symbol, "expiry" to expiry, "strike" to strike, "right" to right, "beginTime" to -1)).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name)).map { it.body()!!.ratesBonds }.observeOn(schedulers.ui())
                .onErrorReturn { 0.0123 }
    }

    /**
     * Emits only the response's data field.
     */
    override fun getCorporateActions(symbol: String): Observable<CorporateActions> {
        return serviceManager.quoteService.getCorporateActions(symbol).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name)).map { it.body()!!.data }.observeOn(schedulers.ui())

    }

}
