/*
 * Loads a market index's constituent stocks page by page, handing the view the full response with
 * its page and a hasMore flag.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ConstituentStockContract {

    interface View: IView {
        fun getMarketIndexSuccess(marketIndexResponse: MarketIndexResponse, page: Int, hasMore: Boolean)
        fun getMarketIndexFail(msg: String?)
    }

    interface Model: IModel {
        /**
         * Adds an order String to the symbol, page and size arguments of the paged request.
         */
        fun getMarketIndex(symbol: String, page: Int, size: Int, order: String): Observable<MarketIndexResponse>
    }
}
