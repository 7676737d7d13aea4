/*
 * Declares a Model that fetches inactive orders as an Observable list without arguments. The View
 * gets that list on success or a message String on failure.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeCanceledOrderContract {

    interface Model : IModel {
        fun getInactiveOrder(): Observable<List<Order>>
    }

    interface View : IView {
        fun getInactiveOrderSuccess(list: List<Order>)

        fun getInactiveOrderFail(msg: String)
    }
}
