/*
 * Declares a Model that fetches filled orders between two date Strings. The View receives a page
 * number and the order list, or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeFilledOrderContract {

    interface Model: IModel {
        fun getFillOrder(startDate: String, endDate: String): Observable<List<Order>>
    }

    interface View: IView {
        /**
         * The page Int is not a parameter of getFillOrder.
         */
        fun getFillOrderSuccess(page: Int, list: List<Order>)

        fun getFillOrderFail(msg: String)
    }
}
