/*
 * Declares the contract for fetching statement data over a date range given as two strings and
 * passing it, or an error message, to the view.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.StatementData
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StatementRecordContract {

    interface View : IView {
        fun getStatementSuccess(statementData: StatementData)
        fun getStatementFail(msg: String)
    }

    interface Model : IModel {
        /**
         * Both dates are plain strings, so their format is set wholly by the caller and the
         * request behind this model.
         */
        fun getStatement(startDate: String,endDate:String): Observable<StatementData>
    }

}
