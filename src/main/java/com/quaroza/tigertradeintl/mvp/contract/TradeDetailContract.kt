/*
 * Declares a Model that loads a StockDetail by symbol and the account bind state. The View gets
 * the detail, a failure message, or a Boolean from checkTradePassword.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeDetailContract {

    interface Model : IModel {
        fun getStockDetail(symbol: String): Observable<StockDetail>
        /**
         * Emits a raw Gson JsonObject rather than a typed response, and no View callback takes a
         * JsonObject.
         */
        fun getAccountBindState(): Observable<JsonObject>
    }

    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)

        fun getStockDetailFail(msg: String)

        fun checkTradePassword(hasSet: Boolean)
    }
}
