/*
 * Loads a single order by its id as an Observable. It subscribes on the io scheduler and emits on
 * the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBOrderDetailContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBOrderDetailModel @Inject constructor(): BaseModel(), TradeOBOrderDetailContract.Model {

    /**
     * A null body throws at !! and ends the stream in onError. No fallback value is given here,
     * unlike the list-loading models.
     */
    override fun getOrder(orderId: Long): Observable<OmnibusOrder> {
        return serviceManager.obService.getOrder(orderId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

}
