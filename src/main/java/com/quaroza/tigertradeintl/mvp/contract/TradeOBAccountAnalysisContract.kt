/*
 * Declares the analysis contract for omnibus accounts. It mirrors the account analysis contract
 * but uses OmnibusAsset and OmnibusPnlAnalysisData in place of TotalAssets and PnlAnalysisData.
 * The Model exposes assets, candlesticks and a dated profit-and-loss analysis as Observables. The
 * View has success and failure callbacks for each request, and two of the success callbacks also
 * take a period Int that the Model methods do not receive.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusPnlAnalysisData
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

/**
 * Declared as a class rather than an interface. It has no members of its own and only holds the
 * nested Model and View.
 */
class TradeOBAccountAnalysisContract {

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<OmnibusAsset>

        fun getCandleStick(
            period: String,
            symbol: String,
            beginTime: Long,
            endTime: Long,
            limit: Int,
            isHK: Boolean
        ): Observable<CandleStickResponse>

        fun getAccountAnalyze(startDate: String, endDate: String): Observable<OmnibusPnlAnalysisData>
    }

    interface View : IView {
        fun getPortfolioAssetSuccess(assets: OmnibusAsset)

        fun getPortfolioAssetFail(msg: String)

        fun getCandleStickSuccess(list : List<PnlRatio>, period: Int)

        fun getCandleStickFail(msg: String)

        fun getAccountAnalyzeSuccess(pnlAnalysisData: OmnibusPnlAnalysisData, period: Int)

        fun getAccountAnalyzeFail(msg: String)
    }
}
