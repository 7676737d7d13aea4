/*
 * Declares the contract for loading market index data for a symbol page by page, with the whole
 * response or an error passed to the view.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailConstituentContract {
    interface View: IView {
        fun getMarketIndexSuccess(marketIndexResponse: MarketIndexResponse)
        fun getMarketIndexFail(msg: String)
    }
    interface Model: IModel {
        /**
         * The caller must supply page, size and order on every request; the model keeps no paging
         * state of its own.
         */
        fun getMarketIndex(symbol: String, page: Int, size: Int, order: String): Observable<MarketIndexResponse>
    }
}
