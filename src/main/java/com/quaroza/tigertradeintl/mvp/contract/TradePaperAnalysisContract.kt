/*
 * Declares the paper account analysis contract. It matches the omnibus analysis contract, except
 * that getPortfolioAsset and getAccountAnalyze also take an account id String. The Model emits
 * assets, candlesticks and analysis data as Observables. The View has a success and a failure
 * callback per request, and two of the success callbacks also receive a period Int that the Model
 * does not take.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperAnalysisContract {

    interface Model : IModel {
        fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset>

        fun getCandleStick(
            period: String,
            symbol: String,
            beginTime: Long,
            endTime: Long,
            limit: Int,
            isHK: Boolean
        ): Observable<CandleStickResponse>

        /**
         * The account id comes after the two date Strings, so positional callers must keep that
         * order.
         */
        fun getAccountAnalyze(startDate: String, endDate: String, accountId: String): Observable<OmnibusPnlAnalysisData>
    }

    interface View : IView {
        fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)

        fun getPortfolioAssetFail(msg: String)

        fun getCandleStickSuccess(list: List<PnlRatio>, period: Int)

        fun getCandleStickFail(msg: String)

        fun getAccountAnalyzeSuccess(pnlAnalysisData: OmnibusPnlAnalysisData, period: Int)

        fun getAccountAnalyzeFail(msg: String)
    }
}
