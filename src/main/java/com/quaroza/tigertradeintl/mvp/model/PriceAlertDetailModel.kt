/*
 * Makes the network calls for a price alert detail screen: fetching one stock's quote detail, and
 * adding, reading, updating, switching and deleting alerts. Each method takes a service from
 * serviceManager, runs the request on the io scheduler and applies handleGlobalError tagged with
 * this class's name. It then unwraps the response body and delivers the result on the ui
 * scheduler. Nothing is sent until the returned Observable is subscribed, and the class keeps no
 * state of its own.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.AddBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.BatchSwitchRequest
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertItemRequest
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertDetailContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class PriceAlertDetailModel @Inject constructor() : BaseModel(), PriceAlertDetailContract.Model {

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        // Only symbols whose region is US use getDetail and fromStockDetailResponse; every other
        // region goes through getHkStockDetail and fromHKStockDetailResponse. Either way the
        // request carries a one-element list holding just this symbol.
        return if (Region.getRegionBySymbol(symbol) == Region.US) {
            serviceManager.quoteService
                    .getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { response ->
                        if (response.body()!!.items.isEmpty()) {
                            // An empty items list becomes a ServerException with code 2000, so the
                            // subscriber gets an error rather than a missing detail. This throw
                            // sits after handleGlobalError, so that handler does not see it.
                            throw ServerException(2000, "body is empty", "body is empty")
                        } else {
                            // Only the first item is converted, which matches the single symbol
                            // requested, and the server time from the same body is passed along
                            // with it.
                            StockDetail.fromStockDetailResponse(response.body()!!.serverTime, response.body()!!.items.first())
                        }
                    }
                    .observeOn(schedulers.ui())
        } else {
            serviceManager.quoteService
                    .getHkStockDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { response ->
                        if (response.body()!!.items.isEmpty()) {
                            // This is the same empty-body guard as in the US branch, with the same
                            // code and messages.
                            throw ServerException(2000, "body is empty", "body is empty")
                        } else {
                            StockDetail.fromHKStockDetailResponse(response.body()!!.serverTime, response.body()!!.items.first())
                        }
                    }
                    .observeOn(schedulers.ui())
        }
    }

    override fun addAlert(request: AddStockAlertRequest): Observable<JsonObject> {
        return serviceManager.pushService
                .addAlert(request)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A null body makes !! throw inside map, and RxJava passes that to the
                    // subscriber's onError instead of emitting null.
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The market and symbol travel beside the list of alerts, so one call adds every item in
     * request for a single stock.
     */
    override fun addBatchAlert(request: List<AddBatchAlertRequest>, market: String, symbol: String): Observable<JsonObject> {
        return serviceManager.pushService
                .addBatchAlert(request, market, symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The market and symbol pair selects which stock's alerts come back.
     */
    override fun getSymbolAlert(market: String, symbol: String): Observable<AlertSymbolResponse> {
        return serviceManager.pushService
                .getSymbolAlert(market, symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * One call sends every item in the list.
     */
    override fun updateAlert(request: List<UpdateAlertItemRequest>): Observable<JsonObject> {
        return serviceManager.pushService
                .updateAlert(request)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Removes one alert, identified only by its id.
     */
    override fun deleteAlert(id: Long): Observable<JsonObject> {
        return serviceManager.pushService
                .deleteAlert(id)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * The single symbol is wrapped in a one-item DeleteBatchAlertRequest list, and category is
     * passed to the service separately.
     */
    override fun deleteBatchAlert(symbol: String, category: Int): Observable<JsonObject> {
        return serviceManager.pushService
                .deleteBatchAlert(DeleteBatchAlertRequest(listOf(DeleteBatchAlertRequest.DeleteAlertItemRequest(symbol))), category)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * One enable flag is sent together with the whole request list, not per entry.
     */
    override fun batchSwitchAlert(request: List<BatchSwitchRequest>, enable: Boolean): Observable<JsonObject> {
        return serviceManager.pushService
                .batchSwitchAlert(request, enable)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }
}
