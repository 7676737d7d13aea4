/*
 * Fetches a paper account's inactive orders over a date range from the paper service. The request
 * runs on the io scheduler through the shared global error handling, and the list is delivered on
 * the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperCanceledOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperCanceledOrderModel @Inject
constructor() : BaseModel(), TradePaperCanceledOrderContract.Model {

    override fun getInactiveOrder(accountId: String, startDate: String, endDate: String): Observable<List<OmnibusOrder>> {
        // accountId is passed by name after the two dates. A null data field becomes an empty
        // list, but a null body still throws and surfaces as onError.
        return serviceManager.paperService.getInactiveOrder(startDate, endDate, accountId = accountId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!!.data ?: emptyList() }
                .observeOn(schedulers.ui())

    }
}
