/*
 * Loads the filled orders between two date strings and emits them as a list, requested on io() and
 * delivered on ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeFilledOrderContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * @packageName: com.quaroza.tigertradeintl.mvp.model
 */
class TradeFilledOrderModel @Inject constructor() : BaseModel(),
    TradeFilledOrderContract.Model {


  /**
   * If the items field is null, the caller gets an empty list rather than an error. A null body
   * still throws.
   */
  override fun getFillOrder(startDate: String, endDate: String): Observable<List<Order>> =
      serviceManager.tradeService.getFillOrder(startDate, endDate)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { (it.body()!!.items ?: emptyList()) }
          .observeOn(schedulers.ui())
}
