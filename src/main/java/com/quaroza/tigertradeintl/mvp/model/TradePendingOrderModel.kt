/*
 * Fetches open orders from the trade service with no parameters and emits them as a list on the UI
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePendingOrderContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePendingOrderModel @Inject constructor()
    : BaseModel(), TradePendingOrderContract.Model{

    override fun getOpenOrder(): Observable<List<Order>> {
        // The list is read from the body's items field, and null items becomes an empty list. A
        // null body throws inside map.
        return serviceManager.tradeService.getOpenOrder().subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!!.items?:listOf()}
            .observeOn(schedulers.ui())
    }


}
