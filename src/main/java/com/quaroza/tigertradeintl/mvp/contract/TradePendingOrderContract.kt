/*
 * Pairs a Model that fetches open orders as an Observable list of Order, with no account or date
 * arguments, with a View that receives the list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePendingOrderContract {

    interface View : IView {
        //获取真实挂单
        fun getOpenOrderSuccess(list: List<Order>)
        fun getOpenOrderFail(msg: String)
    }

    interface Model : IModel {
        //获取真实挂单
        fun getOpenOrder(): Observable<List<Order>>
    }
}
