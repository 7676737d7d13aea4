/*
 * Fetches the intraday time-trend series for one symbol and converts its raw JSON items into a
 * typed list. The request subscribes on io() and the result is delivered on ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import base.stock.chart.data.ChartPeriod
import com.google.gson.JsonElement
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.TimeTrendResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailTimelyContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * @className: TradeDetailTimelyModel
 */
class TradeDetailTimelyModel @Inject constructor() : BaseModel(),
    TradeDetailTimelyContract.Model {

  override fun getTimelyChartData(symbol: String): Observable<List<TimeTrendResponse.TimeTrendItemList>> =
      serviceManager.quoteService.getTimeTrend(ChartPeriod.hourMinute.name, symbol, -1L)
          .subscribeOn(schedulers.io())
          .compose(handleGlobalError(javaClass.name))
          .map {
            val value = it.body()!!
            // A null items field becomes a ServerException. It is raised after handleGlobalError,
            // so the subscriber receives it directly.
            if (value.items == null) {
              throw ServerException(2000, "body is empty", "body is empty")
            }
            // items arrives as untyped JSON and is parsed here with the list type token. A null
            // parse result throws through !!.
            GsonHelper.fromJson<List<TimeTrendResponse.TimeTrendItemList>>(
                value.items as JsonElement, TimeTrendResponse.TimeTrendItemList.TYPE_TOKEN_LIST)!!
          }
          .observeOn(schedulers.ui())
}
