/*
 * Loads one symbol's stock detail and the account bind state, each as an Observable that
 * subscribes on the io() scheduler and is observed on the ui() scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * @className: TradeDetailModel
 */
class TradeDetailModel @Inject constructor() : BaseModel(), TradeDetailContract.Model {

  /**
   * Sends the symbol as a one-element list and builds a StockDetail from the first returned item
   * plus the server time.
   */
  override fun getStockDetail(symbol: String): Observable<StockDetail> =
      serviceManager.quoteService.getDetail(BaseItems(listOf(Symbol(symbol))))
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map {
            val value = it.body()!!
            // The exception is thrown after the handleGlobalError step, so an empty list reaches
            // the subscriber as an error without passing through that transformer.
            if (value.items.isEmpty()) {
              throw ServerException(2000, "body is empty", "body is empty")
            }
            StockDetail.fromStockDetailResponse(value.serverTime, value.items[0])
          }
          .observeOn(schedulers.ui())

  /**
   * Emits the raw JSON body unchanged.
   */
  override fun getAccountBindState(): Observable<JsonObject> =
      serviceManager.portalService.getAccountBindState()
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!! }
          .observeOn(schedulers.ui())
}
