/*
 * Declares a Model that fetches inactive paper orders for one account within a date range. The
 * View gets the list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperCanceledOrderContract {

    interface Model : IModel {
        /**
         * Takes accountId first and then the start and end dates. All three are Strings, so
         * swapping them by position would still compile.
         */
        fun getInactiveOrder(accountId: String, startDate: String, endDate: String): Observable<List<OmnibusOrder>>
    }

    interface View : IView {
        fun getInactiveOrderSuccess(list: List<OmnibusOrder>)

        fun getInactiveOrderFail(msg: String)
    }

}
