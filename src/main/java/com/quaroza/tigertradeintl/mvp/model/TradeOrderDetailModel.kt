/*
 * Fetches one order's records from the trade service as an Observable. The request runs on the io
 * scheduler and passes through the shared global error handling. It is unwrapped to its item list
 * and delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOrderDetailContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOrderDetailModel @Inject
constructor() : BaseModel(), TradeOrderDetailContract.Model {

    override fun getOrder(orderId: Long): Observable<List<Order>> {
        // A null response body makes !! throw inside map, which subscribers receive as onError;
        // the map step runs on the io thread because observeOn comes after it.
        return serviceManager.tradeService.getOrder(orderId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!!.items }
                .observeOn(schedulers.ui())
    }
}
