/*
 * Fetches one option's position and its open orders from the trade service. Each call runs the
 * request on the io scheduler, passes it through handleGlobalError tagged with this class name,
 * unwraps the response body and delivers the result on the ui scheduler. The two calls share no
 * state and can be made in any order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailPositionOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class OptionDetailPositionOrderModel @Inject constructor() : BaseModel(), OptionDetailPositionOrderContract.Model {


    override fun getIndividualPosition(optionKey: String): Observable<Holding> {
        return serviceManager.tradeService
                .getIndividualPosition(optionKey)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty item list becomes a ServerException with code 2000, which map emits
                    // as onError, so subscribers never receive a missing holding. A null body
                    // instead throws NullPointerException through !!.
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "resposne data is empty", "resposne data is empty")
                    }
                    // Only the first holding is kept, and any further items are dropped.
                    it.body()!!.items.first()
                }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike getIndividualPosition, an empty list is passed on as is.
     */
    override fun getIndividualOpenOrder(optionKey: String): Observable<List<Order>> {
        return serviceManager.tradeService
                .getIndividualOpenOrder(optionKey)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.items }
                .observeOn(schedulers.ui())
    }
}
