/*
 * Declares the contract for a stock fundamentals screen. The Model offers four queries keyed by
 * symbol and market, each returned as an RxJava Observable. The View takes each result type in its
 * own success callback. Only the stock detail query has a Fail callback.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.FundFlowTrendData
import com.quaroza.tigertradeintl.http.data.response.PublicityFundData
import com.quaroza.tigertradeintl.http.data.response.StockFundamentalData
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockFundamentalContract {
    interface Model : IModel {
        fun getFundamental(symbol: String, market: String): Observable<StockFundamentalData>
        fun getPublicityFund(symbol: String, market: String): Observable<PublicityFundData>
        fun getStockDetail(symbol: String, market: String): Observable<StockDetail>
        /**
         * Emits a plain List of FundFlowTrendData, which getFundFlowTrendSuccess receives
         * unchanged.
         */
        fun getFundFlowTrend(symbol: String, market: String): Observable<List<FundFlowTrendData>>
    }

    /**
     * Failures of the fundamental, publicity fund and fund flow queries have no View callback.
     */
    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDetailFail(msg: String)
        fun getFundamentalSuccess(fundamentalData: StockFundamentalData)
        fun getPublicityFundSuccess(fund: PublicityFundData)
        /**
         * An empty list arrives through this success callback like any other result.
         */
        fun getFundFlowTrendSuccess(list: List<FundFlowTrendData>)
    }
}
