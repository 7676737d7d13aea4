/*
 * Pairs a Model that fetches one OmnibusOrder by its Long id and an account id as an Observable
 * with a View that gets the order or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperOrderDetailContract {

    interface View : IView {
        // 获取订单
        fun getOrderSuccess(order: OmnibusOrder)
        fun getOrderFail(msg: String)
    }

    interface Model : IModel {
        // 获取订单
        fun getOrder(orderId: Long, accountId: String): Observable<OmnibusOrder>
    }
}
