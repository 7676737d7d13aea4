/*
 * Loads a stock's detail and its profile from the quote service, each as an Observable of one
 * value. Both methods call their endpoint on schedulers.io(), pass the stream through
 * handleGlobalError, keep only the first item of the response and deliver on schedulers.ui(). An
 * empty items list becomes a ServerException with code 2000, which reaches the subscriber as
 * onError.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.CompanyProfileContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class CompanyProfileModel @Inject constructor() : BaseModel(), CompanyProfileContract.Model {

    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService
                .getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .map {
                    // The throw has type Nothing, so run below executes only on the else branch.
                    if (it.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    } else {
                        // With items [A, B], only A is used. A becomes the receiver of run, and
                        // the body's serverTime is passed alongside it.
                        it.items.first()
                    }.run { StockDetail.fromStockDetailResponse(it.serverTime, this) }
                }
                .observeOn(schedulers.ui())
    }

    override fun getProfile(symbol: String): Observable<StockProfile> {
        return serviceManager.quoteService
                .getProfile(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // This is the same empty check as getStockDetail, but the first profile item
                    // is emitted as is, with no serverTime applied.
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    }
                    it.body()!!.items.first()
                }
                .observeOn(schedulers.ui())
    }

}
