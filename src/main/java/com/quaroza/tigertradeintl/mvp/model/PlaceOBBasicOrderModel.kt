/*
 * Wraps the remote order, portfolio, contract, quote and option services as Observables for one
 * order-entry screen. Each method builds a chain: it subscribes on an IO scheduler and passes the
 * raw response through handleGlobalError, tagged with this class name. It then unwraps the
 * response body and delivers the result on the UI thread. Nothing is sent until a caller
 * subscribes. A null body fails the stream through the `!!` operator.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PlaceOBBasicOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Holds no state of its own. It relies on the inherited serviceManager for the endpoints and on
 * the inherited schedulers for most thread switching.
 */
class PlaceOBBasicOrderModel @Inject
constructor() : BaseModel(), PlaceOBBasicOrderContract.Model {
    // Emits the whole response wrapper rather than only its data, so callers can inspect the
    // server's result fields. It uses the static RxJava and Android schedulers instead of the
    // inherited schedulers field.
    override fun placeOrder(options: java.util.HashMap<String, Any>): Observable<BaseDataOBResponse<OmnibusOrder>> =
            serviceManager.obService.postPlaceOrder(options = options).subscribeOn(Schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(AndroidSchedulers.mainThread())

    // Emits the data field as it is. Unlike the order-list and position methods, it supplies no
    // fallback when that field is missing.
    override fun getPortfolioAsset(): Observable<OmnibusAsset> =
            serviceManager.obService.getPortfolioAsset().subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data }
                    .observeOn(schedulers.ui())

    // A null data field becomes an empty list, so an account with no open orders gives an empty
    // emission instead of an error.
    override fun getActiveOrder(): Observable<List<OmnibusOrder>> =
            serviceManager.obService.getActiveOrder()
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data ?: emptyList() }
                    .observeOn(schedulers.ui())

    // The optional expiry, strike, right and secType are forwarded unchanged. A null data field is
    // replaced by a default Holding().
    override fun getSinglePortfolioPosition(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?): Observable<Holding> =
            serviceManager.obService.getSinglePortfolioPosition(symbol, expiry, strike, right, secType)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data ?: Holding() }
                    .observeOn(schedulers.ui())

    // Mirrors placeOrder but targets an existing order by id. It likewise returns the full wrapper
    // on the static schedulers.
    override fun modifyOrder(id: Long, options: java.util.HashMap<String, Any>): Observable<BaseDataOBResponse<OmnibusOrder>> =
            serviceManager.obService.postModifyOrder(id = id, options = options).subscribeOn(Schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(AndroidSchedulers.mainThread())

    // Without an expiry the contract is a stock, otherwise an option
    override fun getContract(symbol: String, expiry: String?, strike: String?, right: String?): Observable<OmnibusContract> =
            serviceManager.obService.getContract(symbol, if (expiry.isNullOrEmpty()) "STK" else "OPT", expiry, strike, right)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!!.data }
                    .observeOn(schedulers.ui())

    // Queries quotes for a one-symbol list and turns the response into a StockDetail.
    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService.getDetail(BaseItems(listOf(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty items list is turned into an error, so subscribers get onError
                    // instead of a crash from first().
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    // Only the first item is used, since the request carries a single symbol. It
                    // is combined with the response's serverTime.
                    val stockDetailResponse = it.body()!!.items.first()
                    StockDetail.fromStockDetailResponse(it.body()!!.serverTime, stockDetailResponse)
                }
                .observeOn(schedulers.ui())
    }

    // An empty items list gives an empty string, so a missing description does not fail the
    // stream.
    override fun getStockDesc(symbol: String): Observable<String> {
        return serviceManager.quoteService.getStockDesc(BaseItems(listOf(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { if (it.body()!!.items.isEmpty()) "" else it.body()!!.items.first() }
                .observeOn(schedulers.ui())
    }

    // The symbol goes both into the call's first argument and into the parameter map. The expiry
    // is sent as a Long, and beginTime is fixed at -1.
    override fun getOptionBrief(symbol: String, expiry: Long, strike: String, right: String): Observable<OptionDetail> {
        return serviceManager.optionsService.getOptionBrief(symbol, hashMapOf("symbol" to symbol,
                "expiry" to expiry,
                "strike" to strike,
                "right" to right,
                "beginTime" to -1
        )).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
