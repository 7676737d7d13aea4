/*
 * Fetches quote details, the paper account's position, assets and active orders, and places or
 * modifies paper orders for the paper order screen. Every method follows the same chain: start a
 * service call on an IO scheduler, pass it through handleGlobalError tagged with this class's
 * name, map the response body to the value callers need, then deliver on the UI thread. The
 * service clients and schedulers come from BaseModel, and the methods share no state or call
 * order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.StockDetailResponse
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PlacePaperBasicOrderContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import javax.inject.Inject

/**
 * Description: 模拟盘下单Model
 */
class PlacePaperBasicOrderModel @Inject constructor() :
    BaseModel(), PlacePaperBasicOrderContract.Model {

    /**
     * Sends the one symbol as a single-item request and builds a StockDetail from the first
     * returned item plus the response's server time.
     */
    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService
            .getDetail(BaseItems(listOf(Symbol(symbol))))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // An empty items list becomes a ServerException with code 2000 rather than letting
                // first() throw, so callers get the app's own error type.
                if (it.body()!!.items.isEmpty()) {
                    throw ServerException(2000, "body is empty", "body is empty")
                }
                it.body()!!.items.first().run {
                    StockDetail.fromStockDetailResponse(it.body()!!.serverTime, this)
                }
            }
            .observeOn(schedulers.ui())
    }

    /**
     * A null data field becomes a Holding made with its no-argument constructor, so a symbol with
     * no position still emits a value.
     */
    override fun getSinglePortfolioPosition(symbol: String, accountId: String): Observable<Holding> {
        return serviceManager.paperService.getSinglePortfolioPosition(symbol, accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: Holding() }
            .observeOn(schedulers.ui())
    }

    /**
     * Unlike the position call, there is no fallback here; RxJava 2 rejects a null result from
     * map, so null data ends the stream with an error.
     */
    override fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        return serviceManager.paperService.getPortfolioAsset(accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    /**
     * Returns the whole response body, not just data, so the caller can inspect the response
     * wrapper as well as the created order.
     */
    override fun placeOrder(
        options: HashMap<String, Any>,
        accountId: String
    ): Observable<BaseDataOBResponse<OmnibusOrder>> {
        // Uses Schedulers.io() and AndroidSchedulers.mainThread() directly instead of the
        // schedulers property the other methods use.
        return serviceManager.paperService.postPlaceOrder(options = options, accountId = accountId)
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same flow as placeOrder, with id passed along to name the order to change.
     */
    override fun modifyOrder(
        id: Long,
        options: HashMap<String, Any>,
        accountId: String
    ): Observable<BaseDataOBResponse<OmnibusOrder>> {
        return serviceManager.paperService.postModifyOrder(id = id, options = options, accountId = accountId)
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null order list is replaced with an empty list, so subscribers get a list even when no
     * orders are returned.
     */
    override fun getActiveOrder(accountId: String): Observable<List<OmnibusOrder>> {
        return serviceManager.paperService.getActiveOrder(
            accountId = accountId
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(schedulers.ui())
    }
}
