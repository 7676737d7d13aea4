/*
 * Defines the hot ETF contract: the Model fetches an ETFHotResponse by sort order with a
 * filterLeverage flag, and the View gets the response with its order, or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ETFHotResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MarketsHotETFContract {

    interface View : IView {
        fun getETFHotSuccess(etfHotResponse: ETFHotResponse, order: String)
        fun getETFHotFail(msg: String)
    }

    interface Model : IModel {
        fun getETFHot(order: String, filterLeverage: Boolean): Observable<ETFHotResponse>
    }

}
