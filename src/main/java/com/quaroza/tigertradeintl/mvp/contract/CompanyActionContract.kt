/*
 * Links a model that fetches corporate actions for a symbol, capped by limit, to a view that shows
 * the list or an error.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface CompanyActionContract {
    interface View: IView {
        /**
         * The model emits a read-only List while this callback takes a MutableList, so the caller
         * must convert it.
         */
        fun getCorporateActionsSuccess(list: MutableList<CompanyAction>)
        fun getCorporateActionsFail(msg: String?)
    }

    interface Model: IModel {
        fun getCorporateActions(symbol: String, limit: Int): Observable<List<CompanyAction>>
    }
}
