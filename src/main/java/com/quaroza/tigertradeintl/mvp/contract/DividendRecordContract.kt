/*
 * Fetches portfolio dividend history with no arguments. The model emits the whole list in one
 * Observable, and the view receives it or a non-null failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface DividendRecordContract {

    interface View: IView {
        fun getPortfolioDividendHistorySuccess(list: List<PortfolioDividendHistory>)
        fun getPortfolioDividendHistoryFail(msg: String)
    }

    interface Model: IModel {
        fun getPortfolioDividendHistory(): Observable<List<PortfolioDividendHistory>>
    }
}
