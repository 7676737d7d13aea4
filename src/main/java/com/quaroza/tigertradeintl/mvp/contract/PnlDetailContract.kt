/*
 * Declares a contract that fetches one holding by symbol and that symbol's stock detail, each with
 * a success and a failure View callback.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PnlDetailContract {
    interface Model : IModel {
        fun getIndividualPosition(symbol: String): Observable<Holding>
        /**
         * isHK is passed alongside the symbol, while getIndividualPosition has no such flag.
         */
        fun getStockDetail(symbol: String, isHK: Boolean): Observable<StockDetail>
    }

    interface View : IView {
        fun getIndividualPositionSuccess(holding: Holding)
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getIndividualPositionFail(msg: String)
        fun getStockDetailFail(msg: String)
    }
}
