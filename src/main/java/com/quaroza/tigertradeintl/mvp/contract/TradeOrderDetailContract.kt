/*
 * Declares a Model that loads an order by its Long id, with a View for the order or a failure
 * message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOrderDetailContract {

    interface Model : IModel {
        /**
         * Emits a List of orders, while getOrderSuccess takes a single Order, so one must be
         * picked from the list before the callback.
         */
        fun getOrder(orderId: Long): Observable<List<Order>>
    }

    interface View : IView {
        fun getOrderSuccess(order: Order)

        fun getOrderFail(msg: String)
    }
}
