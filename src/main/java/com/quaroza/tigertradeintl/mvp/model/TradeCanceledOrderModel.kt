/*
 * Fetches inactive orders for the canceled-orders screen, subscribing on io, applying the
 * class-name error transformer and emitting on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeCanceledOrderContract

import io.reactivex.Observable

import javax.inject.Inject

/**
 * @name TradeCanceledOrderModel
 * @package com.quaroza.tigertradeintl.mvp.model
 */
class TradeCanceledOrderModel @Inject constructor() : BaseModel(), TradeCanceledOrderContract.Model {
    /**
     * A null items list becomes an empty list, so subscribers never receive null here. A null body
     * still throws inside map.
     */
    override fun getInactiveOrder(): Observable<List<Order>> =
        serviceManager.tradeService
            .getInactiveOrder()
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!!.items ?: emptyList() }
            .observeOn(schedulers.ui())
}
