/*
 * Declares the stock-detail analysis contract, whose model offers five per-symbol queries and
 * whose view has four success and failure callback pairs. All view callbacks have empty default
 * bodies, so an implementer overrides only the results it shows. The CYQ success callback takes
 * both a StockDetail and a CYQ item, so the result of getStockDetail is delivered through it.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailAnalysisContract {

    interface View : IView {
        /**
         * Needs results from both getStockDetail and getCYQ, so the two requests must both finish
         * before this call.
         */
        fun getCYQSuccess(stockDetail: StockDetail, cyqData: CYQResponse.Item) {}
        fun getCYQFail(msg: String) {}

        fun getFundValSummarySuccess(fundamentalValSummaryResponse: FundamentalValSummaryResponse) {}
        fun getFundValSummaryFail(msg: String) {}

        fun getShortInterestSuccess(list: List<ShortSelling>) {}
        fun getShortInterestFail(msg: String) {}

        /**
         * HK short interest uses the same ShortSelling element type as the general short-interest
         * callback.
         */
        fun getHKShortInterestSuccess(list: List<ShortSelling>) {}
        fun getHKShortInterestFail(msg: String) {}
    }

    interface Model : IModel {
        fun getStockDetail(symbol: String): Observable<StockDetail>
        fun getCYQ(symbol: String): Observable<CYQResponse.Item>
        fun getFundValSummary(symbol: String): Observable<FundamentalValSummaryResponse>
        fun getShortInterest(symbol: String): Observable<List<ShortSelling>>
        fun getHKShortInterest(symbol: String): Observable<List<ShortSelling>>
    }
}
