/*
 * Wraps the remote quote and trade calls that an order-placing screen needs and exposes each one
 * as an Observable. Each method makes one service call through serviceManager and subscribes on an
 * IO scheduler. It then applies handleGlobalError tagged with this class name, unwraps the
 * response body, and delivers the result on the UI thread. Quote, option, position and asset calls
 * use the inherited schedulers, while the order-id, place and modify calls use Schedulers.io() and
 * AndroidSchedulers.mainThread() directly. The class keeps no state between calls, so callers may
 * invoke the methods in any order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.HashMap

import javax.inject.Inject

class PlaceBasicOrderModel @Inject constructor() : BaseModel(), PlaceBasicOrderContract.Model {

    override fun getOptionBrief(
        symbol: String,
        expiry: Long,
        strike: String,
        right: String
    ): Observable<OptionDetail> {
        // The symbol is sent both as a service argument and inside this query map, and beginTime
        // is always sent as -1.
        val options = HashMap<String, Any>().apply {
            put("symbol", symbol)
            put("expiry", expiry)
            put("strike", strike)
            put("right", right)
            put("beginTime", -1)
        }

        // If the response body is null, the !! inside map throws, and RxJava passes that exception
        // to the subscriber's onError instead of emitting a value.
        return serviceManager.optionsService.getOptionBrief(symbol, options)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        // Symbols that Region maps to HK go to a separate endpoint with their own converter, and
        // all other symbols use getDetail. Both branches wrap the single symbol in a one-element
        // BaseItems list and read only the first returned item.
        return if (Region.getRegionBySymbol(symbol) == Region.HK) {
            serviceManager.quoteService.getHkStockDetail(
                BaseItems(
                    Collections.singletonList(
                        Symbol(
                            symbol = symbol
                        )
                    )
                )
            )
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty item list becomes a ServerException with code 2000, so the
                    // subscriber gets a typed error instead of the NoSuchElementException that
                    // first() would raise.
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    val response = it.body()!!.items.first()
                    // The response's serverTime is passed to the converter together with the
                    // detail item.
                    StockDetail.fromHKStockDetailResponse(it.body()!!.serverTime, response)
                }
                .observeOn(schedulers.ui())
        } else {
            serviceManager.quoteService.getDetail(
                BaseItems(
                    Collections.singletonList(
                        Symbol(
                            symbol = symbol
                        )
                    )
                )
            )
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    val response = it.body()!!.items.first()
                    StockDetail.fromStockDetailResponse(it.body()!!.serverTime, response)
                }
                .observeOn(schedulers.ui())
        }
    }

    /**
     * The body is emitted as it is, with no check on items, unlike the quote calls above.
     */
    override fun getMaxOrderId(symbol: String): Observable<PlaceOrderInfo> {
        return serviceManager.tradeService
            .getMaxOrderId(symbol)
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller's options map goes to the service unchanged, so every order field has to be
     * filled in before this call.
     */
    override fun placeOrder(options: HashMap<String, Any>): Observable<BaseMsgResponse> {
        return serviceManager.tradeService
            .postPlaceOrder(options)
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This follows the same pipeline as placeOrder, and only the endpoint differs.
     */
    override fun modifyOrder(options: HashMap<String, Any>): Observable<BaseMsgResponse> {
        return serviceManager.tradeService
            .postModifyOrder(options)
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getIndividualPosition(symbol: String): Observable<Holding> {
        return serviceManager.tradeService
            .getIndividualPosition(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // No position held: hand back an empty holding
                if (it.body()!!.items.isEmpty()) {
                    return@map Holding()
                }
                // Only the first holding is used, and any further items in the response are
                // ignored.
                val response = it.body()!!.items.first()
                response
            }
            .observeOn(schedulers.ui())
    }

    override fun getPortfolioAsset(): Observable<TotalAssets> {
        return serviceManager.tradeService
            .getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // Indexing [0] on an empty list throws, and that error reaches onError.
                // getIndividualPosition returns an empty Holding in the same case.
                val totalAssets = it.body()!!.items[0]
                totalAssets
            }
            .observeOn(schedulers.ui())
    }

    override fun getStockDesc(symbol: String): Observable<String> {
        return serviceManager.quoteService.getStockDesc(
            BaseItems(
                Collections.singletonList(
                    Symbol(
                        symbol = symbol
                    )
                )
            )
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // An empty item list yields an empty string, so a successful call always emits
                // exactly one value.
                if (it.body()!!.items.isEmpty()) {
                    return@map ""
                }
                it.body()!!.items.first()
            }
            .observeOn(schedulers.ui())
    }

    override fun getOpenOrder(): Observable<List<Order>> {
        // A null items list is mapped to an empty list, so subscribers never receive null.
        return serviceManager.tradeService
            .getOpenOrder()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items ?: listOf() }
            .observeOn(schedulers.ui())
    }
}
