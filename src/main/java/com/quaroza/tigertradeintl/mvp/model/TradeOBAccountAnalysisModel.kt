/*
 * Supplies account analysis data: asset analytics for a date range, the portfolio asset summary
 * and candlestick data. Each comes as an Observable requested on io() and delivered on ui().
 * Analytics and assets come from obService and are taken out of the response's data field by a
 * cast. Candlesticks come from quoteService through one of two endpoints.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAccountAnalysisContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * @className: TradeOBAccountAnalysisModel
 */
class TradeOBAccountAnalysisModel @Inject constructor() : BaseModel(),
    TradeOBAccountAnalysisContract.Model {

  /**
   * The data field is cast to OmnibusPnlAnalysisData. A null or differently typed value throws
   * inside map and reaches the subscriber as an error.
   */
  override fun getAccountAnalyze(startDate: String,
      endDate: String): Observable<OmnibusPnlAnalysisData> =
      serviceManager.obService.getAssetAnalytics(startDate, endDate)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!!.data as OmnibusPnlAnalysisData }
          .observeOn(schedulers.ui())

  override fun getPortfolioAsset(): Observable<OmnibusAsset> =
      serviceManager.obService.getPortfolioAsset()
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!!.data as OmnibusAsset }
          .observeOn(schedulers.ui())

  /**
   * isHK chooses between the HK candlestick endpoint and the default one. Both take the same
   * period, symbol, time range and limit, and both return the body unchanged.
   */
  override fun getCandleStick(period: String, symbol: String,
      beginTime: Long, endTime: Long,
      limit: Int,
      isHK: Boolean): Observable<CandleStickResponse> {
    return if (isHK) {
      serviceManager.quoteService.getHKCandleStick(period, symbol, beginTime, endTime, limit)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!! }
          .observeOn(schedulers.ui())
    } else {
      serviceManager.quoteService.getCandleStick(period, symbol, beginTime, endTime, limit)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map { it.body()!! }
          .observeOn(schedulers.ui())
    }
  }
}
