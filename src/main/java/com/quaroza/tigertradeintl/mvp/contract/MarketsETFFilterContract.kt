/*
 * Defines the ETF filter contract: the Model fetches an ETFFilterResponse by classify, direction,
 * leverage, limit and order, and the View gets the response with its order and limit, or a failure
 * message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFFilterResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MarketsETFFilterContract {

    interface View : IView {
        fun getETFFilterSuccess(etfFilterResponse: ETFFilterResponse, order: String, limit: Int)
        fun getETFFilterFail(msg: String)
    }

    interface Model : IModel {
        fun getETFFilter(classify: String, direction: String, leverage: String, limit: Int, order: String): Observable<ETFFilterResponse>
    }

}
