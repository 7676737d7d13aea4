/*
 * Supplies portfolio deposit history over a computed date window, and fund records for a customer.
 * Each request runs on the io scheduler, passes through handleGlobalError and is unwrapped before
 * it is observed on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import base.stock.chart.utils.PnlPeriod
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.http.data.response.PortfolioDepositHistory
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.DepositWithdrawalRecordContract
import io.reactivex.Observable
import javax.inject.Inject

class DepositWithdrawalRecordModel @Inject constructor() : BaseModel(), DepositWithdrawalRecordContract.Model {

    override fun getPortfolioDepositHistory(): Observable<List<PortfolioDepositHistory>> {
        // The window ends now and starts PnlPeriod.All.toDays() days earlier. If toDays() returned
        // 30, from would be now minus 2,592,000,000 ms.
        val now = System.currentTimeMillis()
        // 86400000 ms = one day
        val from = now - PnlPeriod.All.toDays() * 86400000L

        // Both ends are formatted as yyyyMMdd, so the service receives whole calendar days and the
        // time of day is dropped.
        val end = TimeUtil.toString(now, "yyyyMMdd")
        val begin = TimeUtil.toString(from, "yyyyMMdd")

        return serviceManager.tradeService.getPortfolioDepositHistory(begin, end).subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!.items
                }
                .observeOn(schedulers.ui())
    }

    /**
     * customerId may be null and is passed to the service unchanged.
     */
    override fun getFundRecord(customerId: String?): Observable<FunRecordResponse> {
        return serviceManager.openAccountService.getFundRecord(customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
