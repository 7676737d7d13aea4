/*
 * Defines the top ETF contract: the Model fetches an ETFDetailsResponse with a filterLeverage flag
 * and a limit, and the View receives the response or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFDetailsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MarketsTopETFContract {

    interface View : IView {
        fun getETFDetailsSuccess(etfDetailsResponse: ETFDetailsResponse)
        fun getETFDetailsFail(msg: String)
    }

    interface Model : IModel {
        fun getETFDetails(filterLeverage: Boolean, limit: Int): Observable<ETFDetailsResponse>
    }

}
