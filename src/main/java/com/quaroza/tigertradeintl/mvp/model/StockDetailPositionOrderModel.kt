/*
 * Wraps the trade service's per-symbol position and open-order requests as Observables that run on
 * the io scheduler, pass through the global error handler, unwrap the body's items and deliver
 * results on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOrderContract

import io.reactivex.Observable

import javax.inject.Inject

class StockDetailPositionOrderModel @Inject constructor() : BaseModel(),
    StockDetailPositionOrderContract.Model {
    override fun getIndividualPosition(symbol: String): Observable<Holding> {
        return serviceManager.tradeService.getIndividualPosition(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // Only the first holding is emitted; an empty items list fails the stream with
                // ServerException code 2000, which goes straight to the subscriber because
                // handleGlobalError is composed before this map.
                it.body()!!.run {
                    if (items.isNotEmpty())
                        items.first()
                    else
                        throw ServerException(
                            2000,
                            "resposne data is empty",
                            "resposne data is empty"
                        )
                }

            }
            .observeOn(schedulers.ui())
    }

    override fun getIndividualOpenOrder(symbol: String): Observable<List<Order>> {
        return serviceManager.tradeService.getIndividualOpenOrder(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items }
            .observeOn(schedulers.ui())
    }
}
