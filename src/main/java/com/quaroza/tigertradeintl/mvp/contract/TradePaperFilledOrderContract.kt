/*
 * Pairs a Model that fetches filled OmnibusOrder records for an account between a start and end
 * date as an Observable with a View that receives the list or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperFilledOrderContract {

    interface View : IView {
        fun getFilledOrderSuccess(list: List<OmnibusOrder>)
        fun getFilledOrderFail(msg: String)
    }

    interface Model : IModel {
        fun getFilledOrder(startDate: String, endDate: String, accountId: String): Observable<List<OmnibusOrder>>
    }
}
