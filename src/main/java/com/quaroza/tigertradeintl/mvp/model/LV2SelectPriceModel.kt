/*
 * Builds RxJava streams for a level-2 price screen. One stream fetches a single symbol's detail
 * from the quote service and converts it to a StockDetail, and the other fetches order-book
 * ask/bid history. Both use serviceManager and schedulers inherited from BaseModel. Each
 * subscribes on the io scheduler, passes through handleGlobalError tagged with the class name, and
 * delivers on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.StockDetailResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.LV2SelectPriceContract

import io.reactivex.Observable

import javax.inject.Inject

import retrofit2.Response

class LV2SelectPriceModel @Inject constructor() : BaseModel(), LV2SelectPriceContract.Model {

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService
                .getDetail(BaseItems(listOf(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // Only items[0] is used, paired with the body's serverTime. An empty items
                    // list becomes a ServerException with code 2000, so subscribers get an error
                    // instead of an index failure.
                    val items = it.body()!!.items
                    if (items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    val serverTime = it.body()!!.serverTime
                    val stockDetailResponse = items[0]
                    StockDetail.fromStockDetailResponse(serverTime, stockDetailResponse)
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike getStockDetail, the map here comes after observeOn, so unwrapping askBidHist runs on
     * the ui scheduler.
     */
    override fun getLv2AskBid(orderBookType: String, symbol: String): Observable<AskBidResponse.AskBidHist> {
        return serviceManager.quoteService
                .getLv2AskBid(orderBookType, symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .observeOn(schedulers.ui())
                .map { response -> response.body()!!.askBidHist }
    }
}
