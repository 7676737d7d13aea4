/*
 * Declares a Model that fetches per-stock profit-and-loss data, with a View for the list or a
 * failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOBStockPnlContract {

    interface Model: IModel {
        /**
         * symbolPrefix defaults to null, so callers may omit it. Kotlin lets overriding
         * implementations inherit this default but not restate it.
         */
        fun getStockPnl(symbolPrefix: String? = null): Observable<List<StockPnlData>>
    }

    interface View: IView {
        fun getStockPnlSuccess(list: List<StockPnlData>)
        fun getStockPnlFail(msg: String)
    }
}
