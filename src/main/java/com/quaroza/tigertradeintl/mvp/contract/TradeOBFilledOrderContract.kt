/*
 * Declares a Model that fetches filled omnibus orders between two date Strings. The View gets the
 * resulting list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOBFilledOrderContract {

    interface Model : IModel {
        fun getFilledOrder(startDate: String, endDate: String): Observable<List<OmnibusOrder>>
    }

    interface View : IView {
        fun getFilledOrderSuccess(list: List<OmnibusOrder>)
        fun getFilledOrderFail(msg: String)
    }
}
