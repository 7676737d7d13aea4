/*
 * Pairs a Model that fetches an account's active OmnibusOrder list as an Observable with a View
 * that receives the list or a failure message; unlike the filled-order contract, it passes no date
 * range.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperPendingOrderContract {

    interface View : IView {
        //获取模拟盘当日挂单
        fun getActiveOrderSuccess(list: List<OmnibusOrder>)
        fun getActiveOrderFail(msg: String)
    }

    interface Model : IModel {
        //获取模拟盘当日挂单
        fun getActiveOrder(accountId: String): Observable<List<OmnibusOrder>>
    }
}
