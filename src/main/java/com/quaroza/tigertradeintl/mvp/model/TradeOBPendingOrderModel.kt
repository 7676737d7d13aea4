/*
 * Loads the current active orders, with no date range, as an Observable list. The request runs on
 * the io scheduler and results arrive on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBPendingOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBPendingOrderModel @Inject constructor(): BaseModel(), TradeOBPendingOrderContract.Model {
    /**
     * Null data gives an empty list. A subscriber with no active orders gets an empty onNext, not
     * an error.
     */
    override fun getActiveOrder(): Observable<List<OmnibusOrder>> {
        return serviceManager.obService.getActiveOrder()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(schedulers.ui())
    }

}
