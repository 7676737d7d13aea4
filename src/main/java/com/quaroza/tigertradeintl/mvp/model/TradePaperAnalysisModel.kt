/*
 * Supplies a paper account's analytics for a date range, its asset summary and candlestick quotes.
 * Every method follows one chain: the request runs on the io scheduler and passes the shared
 * global error handling. The body is unwrapped with !!, so a null body becomes onError, and the
 * result is delivered on the ui scheduler. Nothing is stored between calls.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAnalysisContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperAnalysisModel @Inject
constructor() : BaseModel(), TradePaperAnalysisContract.Model {

    // The service receives the arguments in a different order from this signature: startDate,
    // endDate, then accountId.
    override fun getAccountAnalyze(startDate: String, endDate: String, accountId: String): Observable<OmnibusPnlAnalysisData> {
        return serviceManager.paperService.getAssetAnalytics(startDate, endDate, accountId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }

    // This has the same request and unwrapping as TradePaperAccountModel.getPortfolioAsset.
    override fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        return serviceManager.paperService.getPortfolioAsset(accountId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }

    override fun getCandleStick(period: String, symbol: String, beginTime: Long, endTime: Long,
                                limit: Int, isHK: Boolean): Observable<CandleStickResponse> {
        // isHK picks the endpoint: true returns from getHKCandleStick, and false falls through to
        // getCandleStick. Both get the same five arguments and emit the whole body.
        if (isHK) {
            return serviceManager.quoteService.getHKCandleStick(period, symbol, beginTime,
                    endTime, limit)
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())
        }
        return serviceManager.quoteService.getCandleStick(period, symbol, beginTime,
                endTime, limit)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
