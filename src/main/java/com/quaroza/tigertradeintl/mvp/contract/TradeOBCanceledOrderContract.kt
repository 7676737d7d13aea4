/*
 * Declares a Model that fetches inactive omnibus orders between two date Strings. The View
 * receives the list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOBCanceledOrderContract {

    interface Model : IModel {
        fun getInactiveOrder(startDate: String, endDate: String): Observable<List<OmnibusOrder>>
    }

    interface View : IView {
        fun getInactiveOrderSuccess(list: List<OmnibusOrder>)
        fun getInactiveOrderFail(msg: String)
    }
}
