/*
 * Declares a contract that fetches fundamental valuation detail for a symbol in a market, with
 * success and failure View callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FundamentalValDetailResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

/**
 * Declared as a class rather than an interface, unlike the other contracts here, though it holds
 * only nested interfaces.
 */
class RelativeValuationContract {
    interface Model : IModel {
        fun getFundValDetail(symbol: String, market: String): Observable<FundamentalValDetailResponse>
    }

    interface View : IView {
        fun getFundValDetailSuccess(fundamentalValDetailResponse: FundamentalValDetailResponse)
        fun getFundValDetailFail(msg: String)
    }
}
