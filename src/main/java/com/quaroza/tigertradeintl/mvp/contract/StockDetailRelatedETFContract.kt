/*
 * Declares a single-query contract: the Model emits a MarketIndexResponse for a symbol and sort
 * order, and the View receives either that response or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockDetailRelatedETFContract {
    interface Model : IModel {
        /**
         * order is a required String passed through with the symbol; there are no paging
         * arguments.
         */
        fun getMarketIndex(symbol: String, order: String): Observable<MarketIndexResponse>
    }

    interface View : IView {
        fun getMarketIndexSuccess(marketIndexResponse: MarketIndexResponse)
        fun getMarketIndexFail(msg: String)
    }
}
