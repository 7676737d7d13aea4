/*
 * Defines the ETF earnings contract: the Model fetches an ETFEarningsResponse by classify,
 * leverage, earnings type, limit and order, and the View gets the result or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFEarningsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MarketsETFEarningsContract {

    interface View : IView {
        /**
         * Receives order and limit alongside the response.
         */
        fun getETFEarningsSuccess(etfEarningsResponse: ETFEarningsResponse, order: String, limit: Int)
        fun getETFEarningsFail(msg: String)
    }

    interface Model : IModel {
        fun getETFEarnings(classify: String, leverage: String, earningsType: String, limit: Int, order: String): Observable<ETFEarningsResponse>
    }

}
