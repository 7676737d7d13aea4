/*
 * Declares the contract for loading one financial table, selected by a tableType string, for a
 * symbol and market.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FinancialsTableResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailFinTableContract {
    interface View : IView {
        fun getEarningsTableSuccess(financialsTableResponse: FinancialsTableResponse)
        fun getEarningsTableFail(msg: String)
    }

    interface Model : IModel {
        /**
         * The tableType comes first, before symbol and market, unlike most other queries.
         */
        fun getEarningsTable(tableType: String, symbol: String, market: String): Observable<FinancialsTableResponse>
    }
}
