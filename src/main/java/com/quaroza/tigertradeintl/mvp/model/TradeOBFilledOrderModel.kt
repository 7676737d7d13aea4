/*
 * Loads filled orders between two dates as an Observable list. The request runs on the io
 * scheduler, passes through handleGlobalError, and results arrive on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBFilledOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBFilledOrderModel @Inject constructor(): BaseModel(), TradeOBFilledOrderContract.Model {
    /**
     * Null data maps to an empty list. Only a null body, through !!, turns into onError.
     */
    override fun getFilledOrder(startDate: String, endDate: String): Observable<List<OmnibusOrder>> {
        return serviceManager.obService.getFilledOrder(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(schedulers.ui())
    }
}
