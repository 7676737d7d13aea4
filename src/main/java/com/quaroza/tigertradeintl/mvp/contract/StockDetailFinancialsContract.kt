/*
 * Declares the financials contract with two independent per-symbol, per-market queries, earnings
 * and fundamental segments, each with its own view success and failure callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailFinancialsContract {
    interface View : IView {
        fun getPublicityEarningsSuccess(financialsResponse: FinancialsResponse)
        fun getPublicityEarningsFail(msg: String)
        /**
         * Segments report separately from earnings, so either can fail while the other still
         * shows.
         */
        fun getFundamentalSegmentSuccess(fundamentalSegResponse: FundamentalSegResponse)
        fun getFundamentalSegmentFail(msg: String)
    }

    interface Model : IModel {
        fun getPublicityEarnings(symbol: String, market: String): Observable<FinancialsResponse>
        fun getFundamentalSegment(symbol: String, market: String): Observable<FundamentalSegResponse>
    }
}
