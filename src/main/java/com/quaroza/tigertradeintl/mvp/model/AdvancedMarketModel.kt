/*
 * Fetches the quote detail for one symbol and turns it into a common StockDetail, with Hong Kong
 * symbols sent to their own endpoint. Each branch wraps the symbol in a one-element request list
 * and runs the call on the io scheduler. The result then passes through the error handler built
 * from this class name, is converted from its first item and is delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AdvancedMarketContract
import io.reactivex.Observable
import javax.inject.Inject

class AdvancedMarketModel @Inject constructor() : BaseModel(), AdvancedMarketContract.Model {

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        // Only symbols that Region.getRegionBySymbol maps to HK take this branch, and every other
        // region uses getDetail.
        return if (Region.getRegionBySymbol(symbol) == Region.HK) {
            serviceManager.quoteService.getHkStockDetail(BaseItems(listOf(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(javaClass.name.handleGlobalError())
                    .map {
                        // An empty items list becomes ServerException code 2000, so subscribers
                        // get that error instead of the NoSuchElementException that first() would
                        // throw.
                        if (it.body()!!.items.isEmpty()) {
                            throw ServerException(2000, "body is empty", "body is empty")
                        }
                        // Only the first item is converted, together with the response's
                        // serverTime, and any further items are ignored.
                        StockDetail.fromHKStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                    }
                    .observeOn(schedulers.ui())
        } else {
            serviceManager.quoteService.getDetail(BaseItems(listOf(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(javaClass.name.handleGlobalError())
                    .map {
                        if (it.body()!!.items.isEmpty()) {
                            throw ServerException(2000, "body is empty", "body is empty")
                        }
                        StockDetail.fromStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())
                    }
                    .observeOn(schedulers.ui())
        }
    }
}
