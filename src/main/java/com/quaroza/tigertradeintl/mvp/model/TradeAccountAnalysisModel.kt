/*
 * Supplies account-analysis data as Observables: profit-and-loss analysis for a date range, the
 * first portfolio asset summary, and candlestick data from one of two quote endpoints. Every chain
 * subscribes on the io scheduler and applies the error transformer built from the class name. It
 * then unwraps the response body in map and delivers results on the ui scheduler. The map step
 * therefore runs on the io thread, before observeOn.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountAnalysisContract

import io.reactivex.Observable

import javax.inject.Inject

/**
 *@name TradeAccountAnalysisModel
 *@package com.quaroza.tigertradeintl.mvp.model
 *@description 账户分析Model
 */
class TradeAccountAnalysisModel @Inject constructor() : BaseModel(), TradeAccountAnalysisContract.Model {

    /**
     * The dates go to the trade service unchanged. A null body makes the map step throw, and
     * RxJava delivers that to subscribers as onError.
     */
    override fun getAccountAnalyze(startDate: String, endDate: String): Observable<PnlAnalysisData> =
        serviceManager.tradeService.getAccountAnalyze(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())

    /**
     * Only the first element of items is emitted. An empty items list throws
     * IndexOutOfBoundsException inside map, which ends the stream with onError.
     */
    override fun getPortfolioAsset(): Observable<TotalAssets> =
        serviceManager.tradeService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!!.items[0] }
            .observeOn(schedulers.ui())

    /**
     * Both branches build the same chain and emit the whole response body. Only the quote-service
     * call differs.
     */
    override fun getCandleStick(
        period: String,
        symbol: String,
        beginTime: Long,
        endTime: Long,
        limit: Int,
        isHK: Boolean
    ): Observable<CandleStickResponse> {
        return if (isHK) {
            // When isHK is true, the same five arguments, in the same order, go to
            // getHKCandleStick.
            serviceManager.quoteService.getHKCandleStick(
                period, symbol, beginTime, endTime, limit
            )
                .subscribeOn(schedulers.io())
                .compose(javaClass.name.handleGlobalError())
                .map { it.body()!! }
                .observeOn(schedulers.ui())
        } else {
            // When isHK is false, the call goes to the default candlestick endpoint with identical
            // arguments.
            serviceManager.quoteService.getCandleStick(
                period, symbol, beginTime, endTime, limit
            )
                .subscribeOn(schedulers.io())
                .compose(javaClass.name.handleGlobalError())
                .map { it.body()!! }
                .observeOn(schedulers.ui())
        }
    }
}
