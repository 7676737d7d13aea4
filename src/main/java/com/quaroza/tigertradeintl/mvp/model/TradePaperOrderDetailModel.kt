/*
 * Loads a single paper-trading order by order id and account id. The request runs on the IO
 * scheduler, and the unwrapped order is emitted on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperOrderDetailContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperOrderDetailModel @Inject constructor()
    : BaseModel(), TradePaperOrderDetailContract.Model{

    override fun getOrder(orderId: Long, accountId: String): Observable<OmnibusOrder> {
        // The body's data goes out as is, with no empty default like the list calls have.
        // handleGlobalError is composed before map, so it acts on the raw response stream.
        return serviceManager.paperService.getOrder(orderId, accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map{it.body()!!.data}.observeOn(schedulers.ui())
    }
}
