/*
 * Provides two quote requests for a symbol and market: earnings figures and fundamental segments.
 * Both are built the same way: subscribe on schedulers.io(), apply handleGlobalError, take
 * body()!!.data, then observe on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinancialsContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailFinancialsModel @Inject constructor() : BaseModel(), StockDetailFinancialsContract.Model {

  /**
   * Emits only the data field of the earnings response. A null body throws at `!!` and ends the
   * stream with an error.
   */
  override fun getPublicityEarnings(symbol: String, market: String): Observable<FinancialsResponse> =
          serviceManager.quoteService
                  .getPublicityEarnings(symbol, market)
                  .subscribeOn(schedulers.io())
                  .compose(handleGlobalError(javaClass.name))
                  .map { it.body()!!.data }
                  .observeOn(schedulers.ui())

  /**
   * Uses the same chain as the earnings call, only against getFundamentalSegment.
   */
  override fun getFundamentalSegment(symbol: String, market: String): Observable<FundamentalSegResponse> =
          serviceManager.quoteService
          .getFundamentalSegment(symbol, market)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!!.data }
          .observeOn(schedulers.ui())

}
