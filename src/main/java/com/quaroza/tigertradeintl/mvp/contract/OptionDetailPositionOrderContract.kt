/*
 * Links an option's position and open-order panel to its data source. Both Model calls take the
 * same optionKey String; one emits a list of open orders and the other a single Holding.
 * refreshData has no Model counterpart and no fail pair.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface OptionDetailPositionOrderContract{
    interface View: IView{
        fun getIndividualOpenOrderSuccess(list: List<Order>)
        fun getIndividualOpenOrderFail(msg: String)
        /**
         * Declared nullable, though the Model's Observable<Holding> never emits null.
         */
        fun getIndividualPositionSuccess(holding: Holding)
        fun getIndividualPositionFail(msg: String)
        fun refreshData()
    }

    interface Model: IModel{
        fun getIndividualOpenOrder(optionKey: String): Observable<List<Order>>
        fun getIndividualPosition(optionKey: String): Observable<Holding>

    }
}
