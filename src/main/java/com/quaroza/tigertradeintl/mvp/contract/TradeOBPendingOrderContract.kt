/*
 * Declares a Model that fetches active omnibus orders without arguments. The View gets the list or
 * a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

/**
 * A class with no members of its own, used only to hold the nested Model and View.
 */
class TradeOBPendingOrderContract {

    interface Model: IModel {
        fun getActiveOrder(): Observable<List<OmnibusOrder>>
    }

    interface View: IView {
        fun getActiveOrderSuccess(list: List<OmnibusOrder>)
        fun getActiveOrderFail(msg: String)
    }
}
