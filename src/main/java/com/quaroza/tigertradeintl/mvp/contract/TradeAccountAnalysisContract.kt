/*
 * Declares the Model and View interfaces for an account analysis screen. The Model exposes three
 * requests (portfolio assets, candlesticks and a profit-and-loss analysis), each returned as an
 * RxJava Observable. The View has a success and a failure callback for each request, and each
 * failure callback takes a message String. The period Int passed to two of the success callbacks
 * does not appear in any Model signature.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeAccountAnalysisContract {

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<TotalAssets>

        /**
         * beginTime and endTime are Longs, while getAccountAnalyze takes its range as date
         * Strings, so the two requests expect their ranges in different forms.
         */
        fun getCandleStick(
            period: String,
            symbol: String,
            beginTime: Long,
            endTime: Long,
            limit: Int,
            isHK: Boolean
        ): Observable<CandleStickResponse>

        fun getAccountAnalyze(startDate: String, endDate: String): Observable<PnlAnalysisData>
    }

    interface View : IView {
        fun getPortfolioAssetSuccess(totalAssets: TotalAssets)

        fun getPortfolioAssetFail(msg: String)

        fun getCandleStickSuccess(list: List<PnlRatio>, period: Int)

        fun getCandleStickFail(msg: String)

        fun getAccountAnalyzeSuccess(pnlAnalysisData: PnlAnalysisData, period: Int)

        fun getAccountAnalyzeFail(msg: String)
    }
}
