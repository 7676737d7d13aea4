/*
 * Loads an ETF ranking by id, order and a filterLeverage flag. The success callback gets the order
 * back with the response, but not the flag.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFRankingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageUSStockETFContract{
    interface View : IView {
        fun getETFRankingSuccess(etfRankingResponse: ETFRankingResponse, order: String)
        fun getETFRankingFail(msg: String)
    }

    interface Model : IModel {
        fun getETFRanking(id: String, order: String, filterLeverage: Boolean): Observable<ETFRankingResponse>
    }
}
