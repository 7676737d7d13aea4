/*
 * Loads inactive orders between two dates as an Observable list. The request runs on the io
 * scheduler and results arrive on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBCanceledOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBCanceledOrderModel @Inject constructor(): BaseModel(), TradeOBCanceledOrderContract.Model {
    /**
     * A null data field becomes an empty list, so subscribers see no orders instead of an error. A
     * null body still fails at !!.
     */
    override fun getInactiveOrder(startDate: String, endDate: String): Observable<List<OmnibusOrder>> {
        return serviceManager.obService.getInactiveOrder(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(schedulers.ui())
    }
}
