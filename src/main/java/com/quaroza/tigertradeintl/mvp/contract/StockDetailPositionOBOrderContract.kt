/*
 * Declares the contract for loading a single position and its open orders. The query can narrow
 * the instrument by optional expiry, strike and right values. Results come back as an RxJava
 * Observable of Holding or of a list of OmnibusOrder, and each has its own Success and Fail
 * callback on the View.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockDetailPositionOBOrderContract {
    interface Model : IModel {
        /**
         * Only symbol is required; the nullable expiry, strike, right and secType narrow the
         * instrument when given.
         */
        fun getIndividualPosition(
            symbol: String,
            expiry: String?,
            strike: String?,
            right: String?,
            secType: String?
        ): Observable<Holding>
        /**
         * Takes no secType, unlike getIndividualPosition, so orders are filtered only by symbol,
         * expiry, strike and right.
         */
        fun getIndividualOpenOrder(
            symbol: String,
            expiry: String?,
            strike: String?,
            right: String?
        ): Observable<List<OmnibusOrder>>
    }

    interface View : IView {
        /**
         * Takes no arguments, so the view itself must know which symbol to reload.
         */
        fun refreshData()
        fun getIndividualPositionSuccess(holding: Holding)
        fun getIndividualPositionFail(msg: String)
        fun getIndividualOpenOrderSuccess(list: List<OmnibusOrder>)
        fun getIndividualOpenOrderFail(msg: String)
    }
}
