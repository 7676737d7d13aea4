/*
 * Fetches the active paper-trading orders for one account as a list. The request runs on the IO
 * scheduler, and the result is delivered on the UI scheduler after handleGlobalError.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperPendingOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperPendingOrderModel @Inject constructor()
    : BaseModel(), TradePaperPendingOrderContract.Model{

    override fun getActiveOrder(accountId: String): Observable<List<OmnibusOrder>> {
        // A null data field becomes an empty list, so subscribers get an empty list, not an error.
        // A null body still throws inside map.
        return serviceManager.paperService.getActiveOrder(accountId = accountId).subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!!.data?:listOf()}
            .observeOn(schedulers.ui())
    }
}
