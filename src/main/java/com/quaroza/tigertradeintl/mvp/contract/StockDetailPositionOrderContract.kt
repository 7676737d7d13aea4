/*
 * Declares the contract for loading the position and open orders of one symbol. The Model emits a
 * Holding and a List of Order as RxJava Observables. The View has a Success and a Fail callback
 * for each.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockDetailPositionOrderContract {
    interface Model : IModel {
        /**
         * The only key is symbol; there are no expiry, strike or right filters here.
         */
        fun getIndividualPosition(symbol: String): Observable<Holding>
        fun getIndividualOpenOrder(symbol: String): Observable<List<Order>>
    }

    interface View : IView {
        fun refreshData()
        fun getIndividualPositionSuccess(holding: Holding)
        fun getIndividualPositionFail(msg: String)
        fun getIndividualOpenOrderSuccess(list: List<Order>)
        /**
         * Receives only a message String, so the list shown before the failure stays as it is
         * unless the view clears it.
         */
        fun getIndividualOpenOrderFail(msg: String)
    }
}
