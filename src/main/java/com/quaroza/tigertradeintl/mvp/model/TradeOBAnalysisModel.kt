/*
 * Fetches three things: account analysis for a date range, candlestick data and top-five PnL data.
 * Each comes back as an Observable. The request is subscribed on the io scheduler, passed through
 * handleGlobalError tagged with this class's name, unwrapped, and then delivered on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.PnlTop5Data
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBAnalysisContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBAnalysisModel @Inject constructor(): BaseModel(), TradeOBAnalysisContract.Model {

    /**
     * The map step comes before observeOn, so unwrapping runs off the ui scheduler. A null body
     * makes !! throw, and the stream ends in onError instead of emitting.
     */
    override fun getAccountAnalysis(startDate: String, endDate: String): Observable<AnalysisData> {
        return serviceManager.obService.getAccountAnalysis(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    /**
     * Unlike the other two calls, this one emits the whole response body rather than its data
     * field.
     */
    override fun getCandleStick(period: String, symbol: String, beginTime: Long, endTime: Long, limit: Int): Observable<CandleStickResponse> {
        return serviceManager.quoteService.getCandleStick(period, symbol, beginTime, endTime, limit)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getPnlTop5(): Observable<PnlTop5Data> {
        return serviceManager.obService.getPnlTop5()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

}
