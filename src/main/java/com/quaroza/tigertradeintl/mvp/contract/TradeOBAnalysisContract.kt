/*
 * Declares a Model for a top-five profit-and-loss list, a dated account analysis and candlesticks.
 * The View has one success and one failure callback per request, and each failure callback takes a
 * message String.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.http.data.response.PnlTop5Data
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOBAnalysisContract {

    interface Model : IModel {
        fun getPnlTop5(): Observable<PnlTop5Data>
        fun getAccountAnalysis(startDate: String, endDate: String): Observable<AnalysisData>
        /**
         * Unlike the other analysis contracts, this getCandleStick has no isHK parameter, and
         * getCandleStickSuccess receives no period.
         */
        fun getCandleStick(
            period: String,
            symbol: String,
            beginTime: Long,
            endTime: Long,
            limit: Int
        ): Observable<CandleStickResponse>
    }

    interface View : IView {
        fun getPnlTop5Success(pnlTop5Data: PnlTop5Data)
        fun getPnlTop5Fail(msg: String)
        fun getAccountAnalysisSuccess(analysisData: AnalysisData)
        fun getAccountAnalysisFail(msg: String)
        fun getCandleStickSuccess(list: List<PnlRatio>)
        fun getCandleStickFail(msg: String)
    }
}
