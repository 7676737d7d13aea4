/*
 * Fetches one account's filled paper-trading orders for a date range as a list. The request is
 * subscribed on the IO scheduler, passes through handleGlobalError, is unwrapped, and is delivered
 * on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperFilledOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperFilledOrderModel @Inject constructor()
    : BaseModel(), TradePaperFilledOrderContract.Model{

    /**
     * A null data field yields an empty list. A null body throws inside map and reaches
     * subscribers as an error.
     */
    override fun getFilledOrder(startDate: String, endDate: String, accountId: String): Observable<List<OmnibusOrder>> =
        serviceManager.paperService.getFilledOrder(startTime = startDate, endTime = endDate, accountId = accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map{it.body()!!.data?:listOf()}
            .observeOn(schedulers.ui())
}
