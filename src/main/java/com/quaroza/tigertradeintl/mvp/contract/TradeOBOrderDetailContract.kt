/*
 * Declares a Model that loads one omnibus order by its Long id. The View receives that order or a
 * failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradeOBOrderDetailContract {

    interface Model : IModel {
        /**
         * Emits a single OmnibusOrder, unlike TradeOrderDetailContract.getOrder, which emits a
         * list.
         */
        fun getOrder(orderId: Long): Observable<OmnibusOrder>
    }

    interface View : IView {
        fun getOrderSuccess(order: OmnibusOrder)

        fun getOrderFail(msg: String)
    }
}
